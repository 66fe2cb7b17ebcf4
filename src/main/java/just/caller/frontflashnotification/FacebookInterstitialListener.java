/*
 * Handles Audience Network interstitial events for Advance_Settings. When the ad loads, it hides
 * the settings' adContainer and shows the ad. On error, it logs the code and message and schedules
 * a HideOverlayTask. The remaining callbacks do nothing.
 */
package just.caller.frontflashnotification;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {
    final Advance_Settings settings;

    FacebookInterstitialListener(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // new Handler() binds to the calling thread's looper, and the delay of 2000 is in
        // milliseconds, so the task runs two seconds after the error.
        new Handler().postDelayed(new HideOverlayTask(this), 2000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows only when the settings still hold an interstitial that reports itself loaded;
        // otherwise the container stays as it was.
        if (this.settings.interstitialAd != null && this.settings.interstitialAd.isAdLoaded()) {
            this.settings.adContainer.setVisibility(View.GONE);
            this.settings.interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }
}
