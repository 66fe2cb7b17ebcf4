/*
 * Reacts to AdMob interstitial events for a Power_Activity: it clears the activity's
 * adMobInterstitial field when the ad closes or fails to load, and logs load failures and the user
 * leaving the app.
 */
package just.caller.frontflashnotification;

import android.util.Log;

class AdMobInterstitialListener extends com.google.android.gms.ads.AdListener {
    final Power_Activity activity;

    AdMobInterstitialListener(Power_Activity power_Activity) {
        this.activity = power_Activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // After a close, the activity's field holds null, the same as after a failed load.
        this.activity.adMobInterstitial = null;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        this.activity.adMobInterstitial = null;
        // The failure code i is written to the log under tag dsityadmobintr.
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
