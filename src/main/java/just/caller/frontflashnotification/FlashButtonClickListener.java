/*
 * Handles taps on the power button, toggling whether notifications trigger flashes. On every tap
 * it re-reads the on/off flag, the last power state and the battery setting from preferences.
 * Turning off marks the state as user-made, and turning on marks it as battery-managed. When the
 * battery check switched the feature off while the battery setting is on, it asks through a dialog
 * instead, and that dialog's Yes handler finishes the change.
 */
package just.caller.frontflashnotification;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

class FlashButtonClickListener implements View.OnClickListener {
    final Power_Activity activity;
    /**
     * Single-element array shared with the activity's setup code, so both see the same refreshed
     * battery setting.
     */
    final boolean[] batteryFlag;
    final Drawable buttonIcon;

    FlashButtonClickListener(Power_Activity power_activity, boolean[] batteryFlag, Drawable drawable) {
        this.activity = power_activity;
        this.batteryFlag = batteryFlag;
        this.buttonIcon = drawable;
    }

    public void onClick(View v) {
        this.activity.prefs = this.activity.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        this.activity.editor = this.activity.prefs.edit();
        boolean flash = this.activity.prefs.getBoolean("POWER_FLASH_BUTTON", true);
        // Defaults to BYUSER here, unlike the battery code, so a missing value never opens the
        // dialog below.
        String prevPowerState = this.activity.prefs.getString("POWERSTATE", "BYUSER");
        this.batteryFlag[0] = this.activity.prefs.getBoolean("BATTRY_STATUS", false);
        if (flash) {
            this.activity.editor.putBoolean("POWER_FLASH_BUTTON", false);
            this.activity.editor.putString("POWERSTATE", "BYUSER");
            this.activity.editor.commit();
            DrawableCompat.setTint(this.buttonIcon, this.activity.getResources().getColor(R.color.offColor));
            this.activity.flashButton.setText(R.string.off);
        } else if (prevPowerState.equals("BYBATTERY") && this.batteryFlag[0]) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
            alertDialogBuilder.setMessage("Application was turned off by battery percentage. Do you want to disable battery settings and turn on application again?");
            alertDialogBuilder.setTitle("Turn On Application");
            alertDialogBuilder.setPositiveButton("Yes", new TurnOnConfirmListener(this));
            alertDialogBuilder.setNegativeButton("No", new DismissDialogListener(this));
            alertDialogBuilder.show();
        } else {
            this.activity.editor.putBoolean("POWER_FLASH_BUTTON", true);
            this.activity.editor.putString("POWERSTATE", "BYBATTERY");
            this.activity.editor.commit();
            DrawableCompat.setTint(this.buttonIcon, this.activity.getResources().getColor(R.color.greenColor));
            this.activity.flashButton.setText(R.string.on);
        }
    }
}
