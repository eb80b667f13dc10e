/*
 * Runnable that sets the activity's title text to the given title, or to a fixed fallback label
 * when the title is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.eltavo.pay.sdk.RechargeActivity;

public class TitleUpdater implements Runnable {
	final RechargeActivity activity;
	private final String title;

	public TitleUpdater(RechargeActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(title)) {
			activity.mTitleTv.setText(title);
		} else {
			activity.mTitleTv.setText("示例支付");
		}
	}
}
