/*
 * Checkbox listener that commits the checked state as 1 or 0 under Main2Activity.cameraOptionKey,
 * then stores a fresh FlashController.getInstance result in the activity's flashController field.
 */
package just.caller.frontflashnotification;

import android.widget.CompoundButton;

import flash.FlashController;

class BooleanPrefListener implements CompoundButton.OnCheckedChangeListener {

    final Main2Activity activity;

    BooleanPrefListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.editor = activity.prefs.edit();
        activity.editor.putInt(Main2Activity.cameraOptionKey, isChecked ? 1 : 0);
        activity.editor.commit();
        activity.flashController = FlashController.getInstance(activity);
    }
}
