/*
 * Hides the activity's banner container, reached through the given interstitial observer; the
 * observer posts it with a delay when the interstitial fails to load.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HideBannerOnErrorTask implements Runnable {
    final InterstitialAdObserver adObserver;

    HideBannerOnErrorTask(InterstitialAdObserver interstitialAdObserver) {
        this.adObserver = interstitialAdObserver;
    }

    public void run() {
        this.adObserver.activity.adContainer.setVisibility(View.GONE);
    }
}
