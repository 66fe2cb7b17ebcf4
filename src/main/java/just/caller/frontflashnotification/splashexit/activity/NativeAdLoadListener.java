/*
 * When a unified native ad arrives, inflates a fresh ad view, adds it to the given container and
 * hands the ad and the view to ThankYouActivity.populateNativeAd. Inflating without attaching and
 * then calling addView attaches the view exactly once; each load adds one more view to the
 * container.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import just.caller.frontflashnotification.R;

class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ThankYouActivity activity;
    final LinearLayout container;

    NativeAdLoadListener(ThankYouActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad_view, container, false);
        container.addView(adView);
        activity.populateNativeAd(ad, adView);
    }
}
