/*
 * Click listener that flips the activity's callToggleBox, so the clicked view acts as a second
 * control for that box.
 */
package just.caller.frontflashnotification;

import android.view.View;

class CheckboxToggleListener implements View.OnClickListener {

    final Main2Activity activity;

    CheckboxToggleListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.callToggleBox.setChecked(!activity.callToggleBox.isChecked());
    }
}
