/*
 * Stand-in for the Zhuoyi promotion (ad) SDK, which can't be had here: the SDK only starts it during init.
 * Starting it does nothing here: no ads are shown.
 */
package com.zhuoyi.system.promotion.listener;

import android.content.Context;

public class ZyPromSDK {
	private static ZyPromSDK sInstance;

	public static synchronized ZyPromSDK getInstance() {
		if (sInstance == null) {
			sInstance = new ZyPromSDK();
		}
		return sInstance;
	}

	public void init(Context context, boolean debug) {
		// no promotion is shown by the stand-in
	}
}
