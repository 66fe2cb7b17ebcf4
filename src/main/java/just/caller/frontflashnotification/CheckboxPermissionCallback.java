/*
 * TedPermission callback that copies the permission result onto one checkbox: ticked when granted,
 * unticked when denied, whatever state the box had before.
 */
package just.caller.frontflashnotification;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

class CheckboxPermissionCallback implements PermissionListener {
    final Main2Activity activity;
    final AppCompatCheckBox box;

    CheckboxPermissionCallback(Main2Activity activity, AppCompatCheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onPermissionGranted() {
        box.setChecked(true);
    }

    @Override
    public void onPermissionDenied(List<String> list) {
        box.setChecked(false);
    }
}
