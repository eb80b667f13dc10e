package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 账号提示框：点击确定发送arg1为1的消息，点击取消发送arg1为2的消息
 */
public class AccountDialog extends Dialog implements View.OnClickListener {
	private final Handler handler;
	private final int what;
	private final TextView cancel;

	public AccountDialog(Context context, int theme, Handler handler, int what, String tip, String cancelText,
			String confirmText) {
		super(context, theme);
		this.handler = handler;
		this.what = what;
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zy_pay_account_dialog"), null);
		setContentView(view);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "zy_account_dialog_tip"))).setText(tip);
		cancel = (TextView) view.findViewById(ResourceUtil.getViewId(context, "zy_account_dialog_cancel"));
		cancel.setText(cancelText);
		cancel.setOnClickListener(this);
		TextView confirm = (TextView) view.findViewById(ResourceUtil.getViewId(context, "zy_account_dialog_ok"));
		confirm.setText(confirmText);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (handler != null) {
			handler.obtainMessage(what, v == cancel ? 2 : 1, 0).sendToTarget();
		}
	}
}
