/*
 * Tracks loading of the native banner ad. An error hides the card that holds the ad, and a load
 * shows the card and fills it through populateBannerAd. Click, impression and media callbacks are
 * ignored.
 */
package just.caller.frontflashnotification;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeBannerAdObserver implements NativeAdListener {
    final Power_Activity activity;

    NativeBannerAdObserver(Power_Activity power_activity) {
        this.activity = power_activity;
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("diversity", "onError: " + adError.getErrorMessage());
        CardView cardView=activity.findViewById(R.id.cardViewD);
        cardView.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: "+ad);
        CardView cardView=activity.findViewById(R.id.cardViewD);
        cardView.setVisibility(View.VISIBLE);
        // The card is shown for any loaded ad, but only the activity's current banner object is
        // populated; a stale or replaced ad stops here.
        if (this.activity.bannerAd == null || this.activity.bannerAd != ad) {
            return;
        }
        this.activity.populateBannerAd(this.activity.bannerAd);
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
