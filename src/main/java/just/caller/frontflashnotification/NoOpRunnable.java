/*
 * Runnable whose run does nothing; the Advance_Settings reference it holds is not used.
 */
package just.caller.frontflashnotification;

class NoOpRunnable implements Runnable {
    final Advance_Settings settings;

    NoOpRunnable(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
    }
}
