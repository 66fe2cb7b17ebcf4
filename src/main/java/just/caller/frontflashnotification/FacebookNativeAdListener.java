/*
 * Handles Audience Network native ad events for Advance_Settings by toggling the
 * fb_native_container view. The container is hidden on error and shown on load. It is filled
 * through populateNativeAd when the loaded ad is the settings' own bannerAd.
 */
package just.caller.frontflashnotification;

import android.util.Log;
import android.view.View;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FacebookNativeAdListener implements NativeAdListener {
    final Advance_Settings settings;

    FacebookNativeAdListener(Advance_Settings advanceSettings) {
        this.settings = advanceSettings;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("diversity", "onError: " + adError.getErrorMessage());
        this.settings.findViewById(R.id.fb_native_container).setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: " + ad);
        this.settings.findViewById(R.id.fb_native_container).setVisibility(View.VISIBLE);
        // The negated test passes only when bannerAd is non-null and the very same object as ad,
        // so a callback for another ad shows the container but fills nothing.
        if (!(this.settings.bannerAd == null || this.settings.bannerAd != ad)) {
            this.settings.populateNativeAd(this.settings.bannerAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
