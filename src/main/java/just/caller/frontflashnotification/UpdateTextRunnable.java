/*
 * Runnable carrying a test step number; only a step of 6 or more marks the settings' test stopped
 * and sets the button text to fin_test.
 */
package just.caller.frontflashnotification;

class UpdateTextRunnable implements Runnable {
    final Advance_Settings settings;
    final int step;

    UpdateTextRunnable(Advance_Settings settings, int step) {
        this.settings = settings;
        this.step = step;
    }

    @Override
    public void run() {
        if (this.step >= 6) {
            this.settings.stopped = true;
            this.settings.testButton.setText(R.string.fin_test);
        }
    }
}
