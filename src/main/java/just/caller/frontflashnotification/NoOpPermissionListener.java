/*
 * TedPermission listener whose grant and denial callbacks both do nothing, for requests where the
 * outcome needs no reaction; the activity it holds is not used.
 */
package just.caller.frontflashnotification;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

class NoOpPermissionListener implements PermissionListener {
    final ListViewCheckboxesActivity activity;

    NoOpPermissionListener(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(List<String> list) {
    }
}
