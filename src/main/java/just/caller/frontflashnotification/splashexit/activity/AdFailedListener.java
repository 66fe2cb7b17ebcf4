/*
 * Hides the ThankYouActivity ad container when the ad request fails to load, so no empty ad space
 * remains; other ad events keep the AdListener defaults.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import just.caller.frontflashnotification.R;

class AdFailedListener extends AdListener {
    final ThankYouActivity activity;

    AdFailedListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.findViewById(R.id.adContainer).setVisibility(View.GONE);
    }
}
