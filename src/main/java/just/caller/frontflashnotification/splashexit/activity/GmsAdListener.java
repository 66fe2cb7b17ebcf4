/*
 * Clears SecondSplashActivity's gmsInterstitial reference when the ad closes or fails to load, so
 * any check of that field afterwards finds no ad to show.
 */
package just.caller.frontflashnotification.splashexit.activity;

import com.google.android.gms.ads.AdListener;

class GmsAdListener extends AdListener {
    final SecondSplashActivity activity;

    GmsAdListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.gmsInterstitial = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.gmsInterstitial = null;
    }
}
