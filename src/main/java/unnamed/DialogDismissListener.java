/*
 * Dialog button listener that only dismisses the clicked dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.eltavo.pay.sdk.RechargeActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
	final RechargeActivity activity;

	public DialogDismissListener(RechargeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
}
