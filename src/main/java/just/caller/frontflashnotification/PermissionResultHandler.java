/*
 * Listener for the permission request made in the activity's onCreate; both callbacks are empty,
 * so granting or denying changes nothing.
 */
package just.caller.frontflashnotification;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

class PermissionResultHandler implements PermissionListener {
    final Power_Activity activity;

    PermissionResultHandler(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(List<String> list) {
    }
}
