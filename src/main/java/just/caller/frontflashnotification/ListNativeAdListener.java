/*
 * Handles Audience Network native ad events for ListViewCheckboxesActivity through its
 * fb_native_container view. The container is hidden on error and shown on load. It is filled
 * through bindNativeAd only when the loaded ad is the activity's own nativeBannerAd.
 */
package just.caller.frontflashnotification;

import android.util.Log;
import android.view.View;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class ListNativeAdListener implements NativeAdListener {
    final ListViewCheckboxesActivity activity;

    ListNativeAdListener(ListViewCheckboxesActivity listViewCheckboxesActivity) {
        this.activity = listViewCheckboxesActivity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("diversity", "onError: " + adError.getErrorMessage());
        this.activity.findViewById(R.id.fb_native_container).setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: " + ad);
        this.activity.findViewById(R.id.fb_native_container).setVisibility(View.VISIBLE);
        // The negated test holds only when nativeBannerAd is non-null and the very same object as
        // ad, so a callback for a different ad makes the container visible without binding
        // content.
        if (!(this.activity.nativeBannerAd == null || this.activity.nativeBannerAd != ad)) {
            this.activity.bindNativeAd(this.activity.nativeBannerAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
