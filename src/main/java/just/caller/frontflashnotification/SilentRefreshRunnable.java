/*
 * Runnable that asks ListViewCheckboxesActivity to show its access dialog, swallowing any
 * exception so a failed show passes silently.
 */
package just.caller.frontflashnotification;

class SilentRefreshRunnable implements Runnable {
    final ListViewCheckboxesActivity activity;

    SilentRefreshRunnable(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.showAccessDialog();
        } catch (Exception ignored) {
        }
    }
}
