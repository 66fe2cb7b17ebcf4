/*
 * TedPermission listener that calls startTest on Advance_Settings with the view captured at
 * construction once the permission is granted; on denial nothing happens, so the test does not
 * start.
 */
package just.caller.frontflashnotification;

import android.view.View;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

class StartTestPermissionListener implements PermissionListener {
    final Advance_Settings settings;
    final View view;

    StartTestPermissionListener(Advance_Settings settings, View view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onPermissionGranted() {
        this.settings.startTest(this.view);
    }

    @Override
    public void onPermissionDenied(List<String> list) {
    }
}
