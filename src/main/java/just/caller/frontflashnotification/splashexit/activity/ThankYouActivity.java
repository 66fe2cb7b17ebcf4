/*
 * Thank-you screen that loads one AdMob unified native ad and wires a close and a more button.
 * onCreate calls loadNativeAd, which builds an AdLoader. A loaded ad goes to NativeAdLoadListener
 * along with the container, and failures go to AdFailedListener. populateNativeAd binds an ad's
 * assets to a UnifiedNativeAdView's child views and then hands the ad to that view. The back key
 * does nothing on this screen.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import just.caller.frontflashnotification.R;

public class ThankYouActivity extends AppCompatActivity {

    ImageView closeButton, moreButton;


    void populateNativeAd(UnifiedNativeAd nativeAd,
                                  UnifiedNativeAdView nativeAdView) {
        /* For videos */
        VideoController vc = nativeAd.getVideoController();
        // The video controller decides below whether the MediaView or the plain image is used, and
        // lifecycle events go to VideoLifecycleListener.
        vc.setVideoLifecycleCallbacks(new VideoLifecycleListener(this));

        MediaView mediaView = nativeAdView.findViewById(R.id.native_media);
        ImageView mainImageView = nativeAdView.findViewById(R.id.native_image);

        // Video ads use the MediaView and hide the image. Other ads hide the MediaView and show
        // the first image, so getImages must hold at least one entry or get(0) throws.
        if (vc.hasVideoContent()) {
            nativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            nativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            NativeAd.Image image = nativeAd.getImages().get(0);
            final Drawable mainImage = image.getDrawable();
            mainImageView.setImageDrawable(mainImage);
        }

        // The getters below return these same views, so the casts depend on the layout's types:
        // TextView, Button, ImageView and RatingBar.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.category));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.text_view));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.action_button));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.rating_bar));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.advertiser));

       ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Icon and star rating use GONE, so they take no space when absent. Price and store use
        // INVISIBLE, so the layout keeps their space.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        /* assign native ad object to the native view. */
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * The container is passed to NativeAdLoadListener. Loading is asynchronous, so nothing appears
     * until the callback runs.
     */
    public void loadNativeAd(final LinearLayout container) {
        AdLoader.Builder builder;
        builder = new AdLoader.Builder(this, getString(R.string.native_ad_music_id));
        builder.forUnifiedNativeAd(new NativeAdLoadListener(this, container));

        // Default video options, passed through NativeAdOptions.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdFailedListener(this));

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        /* DO NOTHING */
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        closeButton = findViewById(R.id.back_button);
        moreButton = findViewById(R.id.more_button);

        LinearLayout adContainer = findViewById(R.id.adContainer);
        // Ad loading starts before the buttons are wired, but it does not block them, so they work
        // while the ad loads.
        loadNativeAd(adContainer);

        closeButton.setOnClickListener(new BackClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
    }
}
