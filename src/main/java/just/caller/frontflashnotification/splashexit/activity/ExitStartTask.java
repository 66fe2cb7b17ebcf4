/*
 * Runnable that calls ExitActivity.refreshLinks each time it runs, e.g. when posted to a handler.
 */
package just.caller.frontflashnotification.splashexit.activity;

class ExitStartTask implements Runnable {
    final ExitActivity activity;

    ExitStartTask(ExitActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshLinks();
    }
}
