/*
 * Runnable that rebuilds the list in the given ListViewCheckboxesActivity by calling its
 * setupListView when run.
 */
package just.caller.frontflashnotification;

class ActivityRefreshRunnable implements Runnable {
    final ListViewCheckboxesActivity activity;

    ActivityRefreshRunnable(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setupListView();
    }
}
