/*
 * Runnable that hides the progressBar of the activity owning the given AppListAdapter, reached
 * through the adapter's activity field.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final ListViewCheckboxesActivity.AppListAdapter adapter;

    HideBannerRunnable(ListViewCheckboxesActivity.AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.activity.progressBar.setVisibility(View.GONE);
    }
}
