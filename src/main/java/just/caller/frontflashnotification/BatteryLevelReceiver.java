/*
 * Reacts once to a battery broadcast and switches the flash feature off or back on, based on the
 * charge level and the stored threshold. It unregisters itself on the first delivery and reads the
 * threshold and the last power state from the activity's shared preferences. It then writes the
 * new on/off state through the activity's editor and recolours and relabels the activity's power
 * button to match.
 */
package just.caller.frontflashnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

class BatteryLevelReceiver extends BroadcastReceiver {
    final Power_Activity activity;
    final Drawable drawable;

    BatteryLevelReceiver(Power_Activity power_activity, Drawable drawable) {
        this.activity = power_activity;
        this.drawable = drawable;
    }

    public void onReceive(Context context, Intent intent) {
        // Unregistering first makes this a one-shot check. Battery changes are sticky broadcasts,
        // so that first delivery normally arrives right after registration.
        context.unregisterReceiver(this);
        int rawlevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        int batterylevel = this.activity.prefs.getInt("BATTRY_LEVEL", 5);
        String prevPowerState = this.activity.prefs.getString("POWERSTATE", "BYBATTERY");
        if (rawlevel >= 0 && scale > 0) {
            // Percentage from the raw level: for example, level 30 of scale 50 gives 60. With the
            // default threshold 5, that falls to the turn-on branch.
            int level = (rawlevel * 100) / scale;
            if (batterylevel >= level) {
                this.activity.prefs = this.activity.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
                this.activity.editor = this.activity.prefs.edit();
                if (this.activity.prefs.getBoolean("POWER_FLASH_BUTTON", true)) {
                    this.activity.editor.putBoolean("POWER_FLASH_BUTTON", false);
                    this.activity.editor.putString("POWERSTATE", "BYBATTERY");
                    this.activity.editor.commit();
                    DrawableCompat.setTint(this.drawable, this.activity.getResources().getColor(R.color.offColor));
                    this.activity.flashButton.setText(R.string.off);
                } else {
                    // Already off, so no preference or button change is made.
                    return;
                }
            } else if ("BYBATTERY".equals(prevPowerState)) {
                this.activity.editor.putBoolean("POWER_FLASH_BUTTON", true);
                this.activity.editor.putString("POWERSTATE", "BYBATTERY");
                this.activity.editor.commit();
                DrawableCompat.setTint(this.drawable, this.activity.getResources().getColor(R.color.greenColor));
                this.activity.flashButton.setText(R.string.on);
            }
        }
    }
}
