/*
 * Native ad callbacks for Main2Activity: a load makes the ad card visible and renders the ad
 * through showNativeAd, and an error hides the card. Click, impression and media-download events
 * are ignored.
 */
package just.caller.frontflashnotification;

import android.util.Log;
import android.view.View;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class AdLoadListener implements NativeAdListener {

    final Main2Activity activity;

    AdLoadListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: " + ad);
        activity.findViewById(R.id.adCardView).setVisibility(View.VISIBLE);
        // Identity check: a callback for any ad other than the one now held in nativeAd only shows
        // the card and is not rendered.
        if (activity.nativeAd != null && activity.nativeAd == ad) {
            activity.showNativeAd(activity.nativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("diversity", "onError: " + error.getErrorMessage());
        activity.findViewById(R.id.adCardView).setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
