/*
 * Main screen with the power button that switches notification flashing on or off, plus banner and
 * interstitial ads. onCreate loads the ads and hides the banner after five seconds. It records in
 * preferences whether a flash exists and whether the front camera can act as a torch, sets up the
 * button and registers a time-tick receiver; onDestroy releases these. Button state lives in the
 * FlashOnCall preferences shared with NotificationService, which also reads the static front
 * camera id found here. Returning from the notification listener settings rechecks access and may
 * prompt again.
 */
package just.caller.frontflashnotification;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import just.caller.frontflashnotification.Timer.TimerTick;

@SuppressLint("ALL")
public class Power_Activity extends AppCompatActivity
{
    /**
     * Checks the flash on the second camera id in the camera2 list. Below Android M, with fewer
     * than two cameras, or on any exception, it returns false.
     */
    private boolean isFlashAvailable() {

        boolean flashAvailable = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try {


                CameraManager camManager= (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String cameraId = camManager.getCameraIdList()[1];
                flashAvailable =camManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
            catch ( Exception e)
            {

                e.printStackTrace();

            }
        }
        return flashAvailable;
    }
    /**
     * Set by probeFlashCamera and read statically by NotificationService to open the front camera.
     */
    public static String frontCameraId;
    CameraManager camManager;
    /**
     * Tests whether the first front-facing camera accepts torch mode. It records the id, opens the
     * camera through the older Camera API, turns the torch on then off behind a dummy preview
     * texture, and releases the camera. Returns true on success and false if the test throws. Also
     * returns false when no front camera is found or when the lookup or open throws.
     */
    private boolean probeFlashCamera()
    {
        boolean isFlash=false;
        camManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        try
        {
            for (final String id : camManager.getCameraIdList())
            {
                CameraCharacteristics characteristics = camManager.getCameraCharacteristics(id);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT)
                {
                    frontCameraId = id;
                    Camera camera = Camera.open(Integer.valueOf(id));
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Parameters off = camera.getParameters();
                    // Two parameter copies, one for torch and one for off, are applied in turn
                    // around the preview start.
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    off.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    try {
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.setParameters(parameters);
                        camera.startPreview();
                        camera.setParameters(off);
                        camera.stopPreview();
                        camera.release();
                        return true;
                    }
                    catch (Exception e)
                    {
                        camera.release();

                        return false;
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isFlash;
    }
    SharedPreferences.Editor editor;

    /**
     * The secure setting holds colon-separated flattened component names, such as
     * a.b/a.b.Svc:c.d/c.d.Svc. Access counts as enabled if any entry has this app's package; an
     * empty or missing value means false.
     */
    private boolean isNotificationAccessEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName
                        .unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    TimerTick timerTick;
    /**
     * The time-tick broadcast must be registered at runtime; onDestroy unregisters it. Failures
     * are printed and ignored.
     */
    public void registerTimeTick() {
        try {
            registerReceiver(timerTick, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    SharedPreferences prefs;

    InterstitialAd interstitialAd;
    /**
     * Shows the AdMob interstitial only when one exists and has finished loading; otherwise the
     * call does nothing.
     */
    private void showAdMobInterstitial(){
        if(adMobInterstitial!=null)
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    NativeBannerAd bannerAd;
    RelativeLayout adContainer;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdLayout;

    /**
     * The observer shows this interstitial as soon as it loads.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.Facebook_interstitial));
        InterstitialAdListener listener = new InterstitialAdObserver(this);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
    }
    private void loadAdMobAd(Context context){

        // A new AdMob interstitial is created on each resume, replacing the previous one.
        adMobInterstitial= new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.AdMob_interstitial));
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdMobInterstitialListener(Power_Activity.this));

    }

    /**
     * Rebuilds the banner view from scratch. It detaches the ad from old views, clears the layout,
     * inflates the unit, adds the AdChoices view and fills the text from ad metadata. Only the
     * title and call-to-action are clickable. The call-to-action becomes invisible, keeping its
     * space, when the ad has none.
     */
    void populateBannerAd(NativeBannerAd bannerAd) {
        bannerAd.unregisterView();
        nativeAdLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Add the Ad view into the ad container.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, bannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(bannerAd.getAdSocialContext());
        sponsoredLabel.setText(bannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        bannerAd.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);

    }
    private void loadNativeBannerAd() {
        // The observer fills the card only if this same object is still bannerAd when loading
        // ends.
        bannerAd = new NativeBannerAd(this, getString(R.string.Facebook_banner));
        NativeAdListener listener = new NativeBannerAdObserver(Power_Activity.this);
        bannerAd.setAdListener(listener);
        bannerAd.loadAd();
    }
    public void GoToAdvanceSetting(View view)
    {

        startActivity(new Intent(this, Advance_Settings.class));

    }



    public void GoToSetting(View view)
    {

        startActivity(new Intent(this, Main2Activity.class));
        // The settings screen is started first; the interstitial appears only if it has already
        // loaded.
        showAdMobInterstitial();

    }
    public void Other_Apps(View view)
    {

        startActivity(new Intent(this, ListViewCheckboxesActivity.class));
        showAdMobInterstitial();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the notification settings launch. Returning rechecks access
        // and may show the dialog again.
        if (requestCode == 1)
        {
            checkNotificationAccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to any caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);

        // nativeAdLayout must be found before the banner loads, since populateBannerAd adds views
        // to it.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        loadNativeBannerAd();
        adContainer= findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        // The banner container starts visible and is hidden after 5000 ms whether or not an ad
        // arrived.
        new Handler().postDelayed(new HideBannerTask(this), 5000);

        loadInterstitialAd();


        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M){
            PermissionListener permissionlistener = new PermissionResultHandler(this);

            TedPermission.create()
                    .setPermissionListener(permissionlistener).setPermissions( "android.permission.INTERNET")
                    .check();

        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.faceBookButtonColor));
        }
        prefs =getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        // Without a usable flash, the camera option stored under Main2Activity's key is reset to
        // 0.
        if (!isFlashAvailable())
        {
            editor = prefs.edit();
            editor.putInt(Main2Activity.cameraOptionKey,0);
            editor.commit();

        }

        // prefs must be set before the button setup, which reads and writes it.
        setupFlashButton();
        timerTick=new TimerTick();
        registerTimeTick();
        try
        {
            // The probe result is stored as FrontFlash, which NotificationService reads to choose
            // the front camera. Any exception skips the write.
            hasFlash = probeFlashCamera();
            editor = prefs.edit();


                if (hasFlash) {
                    editor.putBoolean("FrontFlash",true);
                } else {
                    editor.putBoolean("FrontFlash",false);
                }

            editor.commit();
        }catch (Exception e){

        }
    
    }
    Button flashButton;
    Boolean hasFlash;

    @Override
    public void onResume()
    {
        super.onResume();
        // Loading in onResume gives the settings buttons a fresh interstitial after each return.
        loadAdMobAd(Power_Activity.this);
     
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering a receiver that was never registered throws; that is caught and printed.
        try {
            unregisterReceiver(timerTick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both ads were created in onCreate, so they exist here.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
    //OnBatteryChanged...Update Icon according to That....
    public void setupFlashButton() {
        // Draws the button from the stored flag, which defaults to on, and writes the flag back.
        // When the battery setting is on, it registers a one-shot battery receiver that may flip
        // the state. It then wires the click listener with the same drawable and flag array.
        flashButton=findViewById(R.id.power);
        final boolean flash = prefs.getBoolean("POWER_FLASH_BUTTON",true);
        // Wrapping and mutating gives this button its own drawable state, so tinting does not
        // change other views sharing the background.
        final Drawable buttonIcon = DrawableCompat.wrap(flashButton.getBackground()).mutate();
        if (flash ==true)
        {
            editor =prefs.edit();
            editor.putBoolean("POWER_FLASH_BUTTON",true);
            editor.commit();
            DrawableCompat.setTint(buttonIcon,getResources().getColor(R.color.greenColor));
            flashButton.setText(R.string.on);

        }
        else
        {

            editor =prefs.edit();
            editor.putBoolean("POWER_FLASH_BUTTON",false);
            editor.commit();
            DrawableCompat.setTint(buttonIcon,getResources().getColor(R.color.offColor));
            flashButton.setText(R.string.off);
        }
        // A one-element array lets the click listener refresh the flag in place.
        final boolean[] batteryFlag = {prefs.getBoolean("BATTRY_STATUS",false)};
       if(batteryFlag[0])
        {
            BatteryLevelReceiver br=  new BatteryLevelReceiver(this,buttonIcon);
            registerReceiver(br, new  IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        flashButton.setOnClickListener(new FlashButtonClickListener(this,batteryFlag,buttonIcon));
    }

    /**
     * The dialog cannot be cancelled, so the user must answer: NO cancels it and YES opens the
     * listener settings.
     */
    public void showNotificationAccessDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Give Notification Access!!");

        dlgAlert.setMessage("Give Notification access to the '" + getResources().getString(R.string.app_name) + "'in order to enable flashes");
        dlgAlert.setCancelable(false);
        dlgAlert.setNegativeButton("NO", new CancelDialogListener(this));
        dlgAlert.setPositiveButton("YES", new OpenListenerSettingsListener(this));
        dlgAlert.show();
    }

    public void checkNotificationAccess() {
        // Below Android N, no check is made and no dialog appears.
        if (android.os.Build.VERSION.SDK_INT	<android.os.Build.VERSION_CODES.N)
            return;

        if(!isNotificationAccessEnabled()) {
            try
            {
                showNotificationAccessDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
