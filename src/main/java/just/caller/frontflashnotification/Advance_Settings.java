/*
 * Settings screen for flash alerts: it loads the "FlashOnCall" preferences into three flash
 * sliders and a battery section, and each seek bar or checkbox change is committed back at once.
 * The test button is handled in onClick, which on Android 6 and later first asks for the camera
 * permission and otherwise calls startTest to toggle a run. A flash test goes through
 * callFlashTest, which reads amount and speed, blinks through FlashLoopRunnable five times on the
 * calling thread, then posts a text update to the UI thread. A native banner and an interstitial
 * ad are loaded in onCreate and destroyed in onDestroy.
 */
package just.caller.frontflashnotification;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import flash.FlashController;

public class Advance_Settings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Number of on/off blink pairs in each FlashLoopRunnable pass; set from prefs by callFlashTest
     * and zeroed by resetFlashCounters.
     */
    private int flashAmount;
    /**
     * Milliseconds slept after each toggle, so one blink pair takes twice this value.
     */
    private int blinkSpeed;
    private TextView amountText;
    private SharedPreferences prefs;

    private TextView blinkSpeedText;
    private TextView smsCountText;
    FlashController flashController;


    /**
     * Single instance that callFlashTest runs five times in a row; it reads flashAmount and
     * blinkSpeed when run.
     */
    Runnable flashLoop = new FlashLoopRunnable();

    /**
     * Created during construction with no Looper argument, so it posts to the thread that built
     * the activity, the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * True while no test is running; startTest flips it on each press and picks its action from
     * the old value.
     */
    boolean stopped = true;
    /**
     * Posted by startFlashTest after the synchronous flash run; startTest replaces it with a new
     * NoOpRunnable whenever a test starts.
     */
    Runnable flashTestRunnable;
    RelativeLayout adContainer;
    /**
     * Container that populateNativeAd clears and refills each time a banner ad is shown.
     */
    private NativeAdLayout nativeAdLayout;

    InterstitialAd interstitialAd;
    private LinearLayout adContentView;

    /**
     * Creates a fresh banner ad on each call and starts its load; FacebookNativeAdListener
     * receives the result.
     */
    private void loadBannerAd() {
        bannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        NativeAdListener adListener = new FacebookNativeAdListener(this);
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }

    NativeBannerAd bannerAd;


    Button testButton;
    /**
     * onCheckedChanged and the battery case of onProgressChanged assign it from prefs.edit(); the
     * other three seek bar cases write through whichever editor was last assigned.
     */
    private SharedPreferences.Editor prefEditor;
    /**
     * Last battery threshold chosen; loaded from BATTRY_LEVEL with default 5 and updated on each
     * battery slider move.
     */
    int batteryLevel;
    AppCompatCheckBox batteryCheckBox;
    SeekBar batterySeekBar;
    TextView batteryPercentText;


    /**
     * Chooses on or off from isFlashing rather than from the hardware; a thrown error is printed
     * and the flag still flips, so it records the requested state.
     */
    private void toggleFlash() {
        boolean nextState;
        if (isFlashing) {
            try {
                flashController.turnOff();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            nextState = false;
        } else {
            try {
                flashController.turnOn();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            nextState = true;
        }
        isFlashing = nextState;
    }

    /**
     * Creates and starts loading an interstitial; FacebookInterstitialListener receives its
     * callbacks.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_native_interstitial));
        InterstitialAdListener interstitialAdListener = new FacebookInterstitialListener(this);
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Blocks the calling thread for the whole callFlashTest run, so flashTestRunnable is posted
     * only after all the blinking.
     */
    void startFlashTest(View view) {
        callFlashTest(view);


        handler.post(flashTestRunnable);
    }

    private TextView batteryStatusText;
    private TextView batteryLabelText;
    private AppCompatSeekBar blinkSpeedSeekBar;
    private AppCompatSeekBar amountSeekBar;
    private AppCompatSeekBar smsCountSeekBar;
    /**
     * State toggleFlash last requested; the direct turnOn in FlashLoopRunnable does not update it.
     */
    private boolean isFlashing;


    /**
     * Rebuilds the banner UI from scratch for the given ad, fills it from the ad's metadata and
     * registers the views with the ad for clicks.
     */
    void populateNativeAd(NativeBannerAd nativeBannerAd) {
        // Releases views registered for an earlier ad before the container is cleared and a new
        // layout inflated.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so layout params come from the container while addView below does
        // the one attach.
        adContentView = (LinearLayout) inflater.inflate(R.layout.layout_native_banner_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adContentView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adContentView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContentView.findViewById(R.id.native_ad_title);
        TextView sponsoredLabel = adContentView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdBody = adContentView.findViewById(R.id.native_ad_body);
        AdIconView nativeAdIconView = adContentView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContentView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdBody.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // Only the title and the call-to-action are registered as clickable; the icon view goes in
        // its own argument.
        nativeBannerAd.registerViewForInteraction(adContentView, nativeAdIconView, clickableViews);
    }


    /**
     * Reads the amount (default 5) and speed in ms (default 50). With the defaults each pass
     * sleeps 5 × 2 × 50 = 500 ms, so the five passes take at least 2.5 s.
     */
    public void callFlashTest(View anchorView) {
        flashAmount = prefs.getInt("FLASHES_AMOUNT_ON_CALL", 5);
        blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        int loopCount;
        // Runs for loopCount 1 through 5 and leaves it at 6, the value handed to
        // UpdateTextRunnable; runOnUiThread runs that at once on the UI thread and posts it
        // otherwise.
        for (loopCount = 1; loopCount < 6; loopCount++) {
            flashLoop.run();
        }
        runOnUiThread(new UpdateTextRunnable(this, loopCount));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before the activity's own teardown.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Only the battery checkbox is handled. Checked gives primary-colour text, the enabled
     * drawables and a PassThroughTouchListener; unchecked gives the whiter colour, the disabled
     * drawables and a SwallowTouchListener.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.batteryStatus) {
            if (isChecked) {
                prefEditor = prefs.edit();
                prefEditor.putBoolean("BATTRY_STATUS", isChecked);
                // commit() writes synchronously, so the flag is stored before the restyle.
                prefEditor.commit();
                Drawable thumbDrawable = getResources().getDrawable(R.drawable.thumb_drawable);
                Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_progress_drawable);
                batteryPercentText.setTextColor(getResources().getColor(R.color.colorPrimary));
                batteryLabelText.setTextColor(getResources().getColor(R.color.colorPrimary));
                batteryStatusText.setText(R.string.switch_status_enable);
                batterySeekBar.setThumb(thumbDrawable);
                batterySeekBar.setProgressDrawable(progressDrawable);
                batterySeekBar.setOnTouchListener(new PassThroughTouchListener(this));
                return;
            }
            prefEditor = prefs.edit();
            prefEditor.putBoolean("BATTRY_STATUS", isChecked);
            prefEditor.commit();
            Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb_drawable);
            Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_progress_disable_drawable);
            batteryPercentText.setTextColor(getResources().getColor(R.color.whiter));
            batteryLabelText.setTextColor(getResources().getColor(R.color.whiter));
            batteryStatusText.setText(R.string.switch_status_disable);
            batterySeekBar.setThumb(thumbDrawable);
            batterySeekBar.setProgressDrawable(progressDrawable);
            batterySeekBar.setOnTouchListener(new SwallowTouchListener(this));

        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.test_flash) {
            // Runtime permissions start at Android 6 (API 23); older versions grant CAMERA at
            // install, so startTest is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TedPermission.Builder builder = TedPermission.create();
                builder.setPermissionListener(new StartTestPermissionListener(this, view));
                builder.setPermissions("android.permission.CAMERA");
                builder.check();
                return;
            }
            startTest(view);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: prefs is assigned before initBatterySection and initFlashSliders, which
        // read it, and initFlashViews runs before initFlashSliders, which uses the views it looks
        // up.
        super.onCreate(savedInstanceState);
        flashController = FlashController.getInstance(this);
        setContentView(R.layout.activity_advance_flashonnotification);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        loadBannerAd();
        adContainer = findViewById(R.id.adHolder);
        adContainer.setVisibility(View.VISIBLE);
        // The ad holder is made visible now and HideViewRunnable is posted to run 5000 ms later on
        // this thread's looper.
        new Handler().postDelayed(new HideViewRunnable(this), 5000);
        loadInterstitialAd();

        initLayoutViews();

        // Status bar colouring needs API 21; translucency is cleared and bar-background drawing
        // enabled so setStatusBarColor takes effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.base));
        }
        prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);

        testButton = findViewById(R.id.test_flash);
        testButton.setOnClickListener(this);
        initFlashViews();
        initBatterySection();


        initFlashSliders();

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int speed;
        switch (seekBar.getId()) {
            case R.id.amountSeekBar:
                prefEditor.putInt("FLASHES_AMOUNT_ON_CALL", progress);
                prefEditor.commit();
                amountText.setText(String.valueOf(progress));
                break;

            case R.id.batteryStatusLevel:
                batteryLevel = (progress);
                batteryPercentText.setText("" + progress);
                // This case takes a fresh editor before writing.
                prefEditor = prefs.edit();
                prefEditor.putInt("BATTRY_LEVEL", progress);
                prefEditor.commit();
                break;

            case R.id.smsCounterSeekBar:
                prefEditor.putInt("FLASHES_PER_SMS", progress);
                prefEditor.commit();
                smsCountText.setText(String.valueOf(progress));
                break;

            case R.id.blinkSpeedSeekBar:
                // Integer division floors to a multiple of 10: progress 57 gives 57 / 10 = 5, then
                // 50 ms. The bar keeps 57; only the stored and displayed value is rounded.
                speed = progress / 10 * 10;
                prefEditor.putInt("FLASHES_BLINK_SPEED", speed);
                prefEditor.commit();
                blinkSpeedText.setText(String.valueOf(speed) + " ms");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Releases the flash hardware whenever the screen stops; FlashLoopRunnable opens it again on
     * each pass.
     */
    @Override
    public void onStop() {

        super.onStop();
        try {
            flashController.release();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The view must be a Button, as it is cast. A press while stopped starts a ViewUpdateRunnable
     * on a new thread and shows the stop label; a press while running shows the test label and
     * zeroes the counters.
     */
    public void startTest(View view) {
        testButton = (Button) view;
        if (stopped) {
            stopped = false;
            flashTestRunnable = new NoOpRunnable(this);
            new Thread(new ViewUpdateRunnable(this, view)).start();
            testButton.setText(R.string.button_stop_text);
            return;
        }
        stopped = true;
        testButton.setText(R.string.button_test_text);
        // callFlashTest reloads both values from prefs, so the zeroing does not carry over into
        // the next test.
        resetFlashCounters();
    }

    /**
     * Wires the battery checkbox, slider and labels and loads BATTRY_STATUS (default false) and
     * BATTRY_LEVEL (default 5).
     */
    public void initBatterySection() {
        batteryPercentText = findViewById(R.id.modPercentageTV);
        batteryCheckBox = findViewById(R.id.batteryStatus);
        batteryCheckBox.setOnCheckedChangeListener(this);

        batterySeekBar = findViewById(R.id.batteryStatusLevel);
        LinearLayout batteryLayout = findViewById(R.id.batteryLeveLayout);
        batteryLayout.setOnClickListener(new ToggleCheckClickListener(this));
        batteryStatusText = findViewById(R.id.batteryTV);
        batteryLabelText = findViewById(R.id.batteryStatusLabelTV);
        boolean isEnabled = prefs.getBoolean("BATTRY_STATUS", false);
        // Disabled case: the disabled look is applied here, and the box is set true then back to
        // false below, so onCheckedChanged fires at least once and applies it again.
        if (!isEnabled) {
            Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb_drawable);
            Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_progress_disable_drawable);
            batteryPercentText.setTextColor(getResources().getColor(R.color.whiter));
            batteryLabelText.setTextColor(getResources().getColor(R.color.whiter));
            batteryStatusText.setText(R.string.switch_status_disable);
            batterySeekBar.setThumb(thumbDrawable);
            batteryCheckBox.setChecked(true);
            batterySeekBar.setProgressDrawable(progressDrawable);
            batterySeekBar.setOnTouchListener(new SwallowTouchListener(this));
        }
        batteryCheckBox.setChecked(isEnabled);
        batteryPercentText = findViewById(R.id.modPercentageTV);
        batteryLevel = prefs.getInt("BATTRY_LEVEL", 5);
        batteryPercentText = findViewById(R.id.modPercentageTV);
        batterySeekBar = findViewById(R.id.batteryStatusLevel);
        // Progress is set before the listener is attached below, so loading the saved level writes
        // nothing back.
        batterySeekBar.setProgress(batteryLevel);
        batteryPercentText.setText(String.valueOf(batteryLevel));
        batterySeekBar.setOnSeekBarChangeListener(this);
    }

    public void initFlashViews() {
        amountText = findViewById(R.id.numFlashesTextView);
        blinkSpeedText = findViewById(R.id.blinkSpeedTextView);
        smsCountText = findViewById(R.id.smsCountTextview);
        amountSeekBar = findViewById(R.id.amountSeekBar);
        blinkSpeedSeekBar = findViewById(R.id.blinkSpeedSeekBar);
        smsCountSeekBar = findViewById(R.id.smsCounterSeekBar);
    }

    /**
     * Loads amount (default 5), blink speed (default 50 ms) and flashes per SMS (default 3); each
     * listener is attached after its setProgress so loading does not write the value back.
     */
    public void initFlashSliders() {
        int flashAmountSeekbar = prefs.getInt("FLASHES_AMOUNT_ON_CALL", 5);
        amountSeekBar.setProgress(flashAmountSeekbar);
        amountText.setText(String.valueOf(flashAmountSeekbar));
        amountSeekBar.setOnSeekBarChangeListener(this);
        int blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        blinkSpeedSeekBar.incrementProgressBy(10);
        blinkSpeedSeekBar.setProgress(blinkSpeed);
        blinkSpeedText.setText(String.valueOf(blinkSpeed) + " ms");
        blinkSpeedSeekBar.setOnSeekBarChangeListener(this);
        int smsCount = prefs.getInt("FLASHES_PER_SMS", 3);
        smsCountSeekBar.setProgress(smsCount);
        smsCountText.setText(String.valueOf(smsCount));
        smsCountSeekBar.setOnSeekBarChangeListener(this);
    }

    public void initLayoutViews() {
        ScrollView scrollView = findViewById(R.id.scrollView);
        LinearLayout linearLayout = findViewById(R.id.extraSettingssLayout);
    }

    /**
     * Zeroes the fields FlashLoopRunnable reads; the stored preferences stay as they are.
     */
    public void resetFlashCounters() {
        flashAmount = 0;
        blinkSpeed = 0;
    }

    /**
     * One flash pass: opens the controller, turns the light on, does flashAmount blink pairs with
     * blinkSpeed ms sleeps, then turns it off.
     */
    class FlashLoopRunnable implements Runnable {
        FlashLoopRunnable() {
        }

        public void run() {
            try {
                flashController.open();
                flashController.turnOn();
                // Two toggleFlash calls per iteration leave isFlashing as it began. With it false,
                // the first toggle turns on a light already lit above and the second turns it off.
                for (int i = 0; i < flashAmount; i++) {
                    toggleFlash();
                    Thread.sleep(blinkSpeed);
                    toggleFlash();
                    // An interrupt during this second sleep is caught here, so the loop goes on to
                    // its next iteration.
                    try {
                        Thread.sleep(blinkSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                flashController.turnOff();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

}
