/*
 * Dialog button handler on Main2Activity that opens the system notification-listener access screen
 * for a result with request code 1, then cancels the dialog.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;
import android.content.Intent;

class OpenNotificationSettingsClickListener implements DialogInterface.OnClickListener {
    final Main2Activity activity;

    OpenNotificationSettingsClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
            // Cancel runs only if starting the screen did not throw; any exception is swallowed
            // and leaves the dialog open.
            dialog.cancel();
        } catch (Exception ignored) {
        }
    }
}
