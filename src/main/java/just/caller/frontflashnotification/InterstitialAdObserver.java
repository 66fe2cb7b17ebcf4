/*
 * Receives the Facebook interstitial's load events for the activity. On success it hides the
 * banner container and shows the ad at once. On failure it logs the code and message and hides the
 * banner two seconds later. The other callbacks do nothing.
 */
package just.caller.frontflashnotification;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialAdObserver implements InterstitialAdListener {
    final Power_Activity activity;

    InterstitialAdObserver(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // new Handler() binds to the calling thread's looper, so the hide runs there 2000 ms
        // later.
        new Handler().postDelayed(new HideBannerOnErrorTask(this), 2000);
    }

    public void onAdLoaded(Ad ad) {
        // Shows only the ad the activity currently holds, and only once it reports loaded.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isAdLoaded()) {
            this.activity.adContainer.setVisibility(View.GONE);
            this.activity.interstitialAd.show();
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
