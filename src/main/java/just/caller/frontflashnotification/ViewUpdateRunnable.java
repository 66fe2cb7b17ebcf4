/*
 * Runnable that runs startFlashTest on Advance_Settings for the stored view, printing the stack
 * trace of any exception instead of letting it escape run.
 */
package just.caller.frontflashnotification;

import android.view.View;

class ViewUpdateRunnable implements Runnable {
    final Advance_Settings settings;
    final View view;

    ViewUpdateRunnable(Advance_Settings settings, View view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            this.settings.startFlashTest(this.view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
