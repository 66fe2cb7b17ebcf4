/*
 * Hides the adContainer of the object that the given interstitial listener holds in its settings
 * field, run as a task posted to a Handler.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HideOverlayTask implements Runnable {
    final FacebookInterstitialListener facebookInterstitialListener;

    HideOverlayTask(FacebookInterstitialListener facebookInterstitialListener) {
        this.facebookInterstitialListener = facebookInterstitialListener;
    }

    public void run() {
        this.facebookInterstitialListener.settings.adContainer.setVisibility(View.GONE);
    }
}
