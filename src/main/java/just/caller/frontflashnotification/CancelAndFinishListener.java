/*
 * Dialog button handler that cancels the dialog and then finishes the ListViewCheckboxesActivity,
 * so this choice closes the whole screen.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;

class CancelAndFinishListener implements DialogInterface.OnClickListener {
    final ListViewCheckboxesActivity activity;

    CancelAndFinishListener(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
