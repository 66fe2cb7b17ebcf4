/*
 * Dialog button handler that only dismisses its dialog; the flash button's battery prompt uses it
 * as No, leaving every setting unchanged.
 */
package just.caller.frontflashnotification;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final FlashButtonClickListener flashClick;

    DismissDialogListener(FlashButtonClickListener flashButtonClickListener) {
        this.flashClick = flashButtonClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
