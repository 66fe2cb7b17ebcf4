/*
 * Dialog button handler that only cancels the dialog it was clicked in; the notification-access
 * prompt uses it as its NO option.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final Power_Activity activity;

    CancelDialogListener(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
