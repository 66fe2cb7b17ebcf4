/*
 * YES handler of the flash button's dialog. It turns the feature back on, marks the state as
 * battery-managed, switches the battery setting off, and sets the button to green and on.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;

import androidx.core.graphics.drawable.DrawableCompat;

class TurnOnConfirmListener implements DialogInterface.OnClickListener {
    final FlashButtonClickListener flashClick;

    TurnOnConfirmListener(FlashButtonClickListener flashButtonClickListener) {
        this.flashClick = flashButtonClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Writes through the activity's editor, which the click handler created just before
        // showing the dialog. Clearing BATTRY_STATUS stops the battery checks from switching the
        // feature off again.
        this.flashClick.activity.editor.putBoolean("POWER_FLASH_BUTTON", true);
        this.flashClick.activity.editor.putString("POWERSTATE", "BYBATTERY");
        this.flashClick.activity.editor.putBoolean("BATTRY_STATUS", false);
        this.flashClick.activity.editor.commit();
        DrawableCompat.setTint(this.flashClick.buttonIcon, this.flashClick.activity.getResources().getColor(R.color.greenColor));
        this.flashClick.activity.flashButton.setText(R.string.on);
    }
}
