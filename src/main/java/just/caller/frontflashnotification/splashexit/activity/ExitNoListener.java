/*
 * Click handler that only dismisses the given dialog; the ExitActivity it holds stays open and is
 * not touched.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.app.Dialog;
import android.view.View;

class ExitNoListener implements View.OnClickListener {
    final ExitActivity activity;
    final Dialog dialog;

    ExitNoListener(ExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
