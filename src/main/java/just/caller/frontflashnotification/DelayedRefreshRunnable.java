/*
 * Runnable that calls setupListView on the given ListViewCheckboxesActivity when run, which
 * rebuilds its list.
 */
package just.caller.frontflashnotification;

class DelayedRefreshRunnable implements Runnable {
    final ListViewCheckboxesActivity activity;

    DelayedRefreshRunnable(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setupListView();
    }
}
