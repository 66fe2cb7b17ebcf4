/*
 * Click listener that flips the Advance_Settings batteryCheckBox, so a tap on the view it is set
 * on toggles that box.
 */
package just.caller.frontflashnotification;

import android.view.View;

class ToggleCheckClickListener implements View.OnClickListener {
    final Advance_Settings settings;

    ToggleCheckClickListener(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        this.settings.batteryCheckBox.setChecked(!this.settings.batteryCheckBox.isChecked());
    }
}
