/*
 * Interstitial callbacks for SecondSplashActivity: an error hides the banner layout, and a load
 * shows the ad only after checking that the activity's facebookAd field is set and reports itself
 * loaded, hiding the banner layout first. Click, impression, display and dismiss events are
 * ignored.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
    final SecondSplashActivity activity;

    FacebookAdListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    public void onError(Ad ad, AdError adError) {
        activity.bannerLayout.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        if (activity.facebookAd != null && activity.facebookAd.isAdLoaded()) {
            activity.bannerLayout.setVisibility(View.GONE);
            activity.facebookAd.show();
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
