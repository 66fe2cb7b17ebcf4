package just.caller.frontflashnotification;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final ListViewCheckboxesActivity.AppListAdapter hideTask;

    HideBannerRunnable(ListViewCheckboxesActivity.AppListAdapter hideTask) {
        this.hideTask = hideTask;
    }

    @Override
    public void run() {
        this.hideTask.activity.progressBar.setVisibility(View.GONE);
    }
}
