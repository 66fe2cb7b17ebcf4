package just.caller.frontflashnotification;

import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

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
        ((CardView) activity.findViewById(R.id.adCardView)).setVisibility(View.VISIBLE);
        if (activity.nativeAd == null || activity.nativeAd != ad) {
        } else {
            Main2Activity mainActivity = activity;
            mainActivity.showNativeAd(mainActivity.nativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("diversity", "onError: " + error.getErrorMessage());
        ((CardView) activity.findViewById(R.id.adCardView)).setVisibility(View.GONE);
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
