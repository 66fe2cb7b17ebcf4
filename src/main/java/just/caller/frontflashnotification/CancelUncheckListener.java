/*
 * Dialog button handler that cancels the dialog and clears the Main2Activity notificationBox
 * checkbox, undoing the tick when the user declines.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;

class CancelUncheckListener implements DialogInterface.OnClickListener {
    final Main2Activity activity;

    CancelUncheckListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.notificationBox.setChecked(false);
    }
}
