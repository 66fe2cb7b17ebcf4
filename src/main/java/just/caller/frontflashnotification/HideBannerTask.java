/*
 * Hides the activity's banner container; onCreate posts it to run five seconds after the banner is
 * shown.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HideBannerTask implements Runnable {
    final Power_Activity activity;

    HideBannerTask(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    public void run() {
        activity.adContainer.setVisibility(View.GONE);
    }
}
