/*
 * Click listener that dismisses the dialog handed to its constructor, but only while that dialog
 * is currently showing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
