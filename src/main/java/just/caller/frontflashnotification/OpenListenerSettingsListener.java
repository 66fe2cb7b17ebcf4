/*
 * Dialog YES handler that opens the system notification listener settings and then cancels the
 * dialog.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;
import android.content.Intent;

class OpenListenerSettingsListener implements DialogInterface.OnClickListener {
    final Power_Activity activity;

    OpenListenerSettingsListener(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        try
        {
            // Request code 1 makes the activity's onActivityResult recheck access on return. If
            // the launch throws, the dialog stays open.
            activity.startActivityForResult(new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
            dialog.cancel();
        }
        catch (Exception e)
        {

        }
    }
}
