/*
 * Callback interface that receives a check's result string and an accompanying message.
 */
package com.eltavo.pay.sdk.listener;

public interface IZYLoginCheckListener {
	void checkResult(String result, String msg);
}
