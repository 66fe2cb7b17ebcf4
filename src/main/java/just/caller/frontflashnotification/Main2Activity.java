/*
 * Settings screen for flash alerts: checkboxes whose states are stored as booleans in the
 * "FlashOnCall" preferences, a front-camera switch, a native banner ad, and a button that
 * test-blinks the torch on a worker thread. Each box carries its preference key in its view tag,
 * so one onCheckedChanged handler saves every box and asks for the phone-state or SMS permission
 * when the call or SMS box is turned on. Clicks on the row layouts go to separate listener classes
 * that receive this activity, and the test result returns to the UI thread through runOnUiThread.
 */
package just.caller.frontflashnotification;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import flash.FlashController;
import mb.SelectedAppsStore;

public class Main2Activity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    // int pref in "FlashOnCall": 1 = front camera, 0 = back
    public static final String cameraOptionKey = "CameraOption";

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FlashController flashController;
    /**
     * Cleared by testFlash before a test thread starts; while it is false, further taps on the
     * test button do nothing.
     */
    boolean idle = true;
    NativeBannerAd nativeAd;
    SelectedAppsStore selectedApps;

    AppCompatCheckBox callToggleBox;
    AppCompatCheckBox smsBox;
    AppCompatCheckBox normalModeBox;
    AppCompatCheckBox silentModeBox;
    AppCompatCheckBox vibrateModeBox;
    AppCompatCheckBox screenOffBox;
    AppCompatCheckBox notificationBox;

    /**
     * Default SMS app's package, label and icon; label and icon stay null when the package lookup
     * fails.
     */
    static class SmsAppInfo {
        String packageName;
        String label;
        Drawable icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);
        // The lens is fixed when the controller is built, so tests in this activity use the camera
        // option saved before it was created.
        flashController = FlashController.getInstance(this);
        selectedApps = new SelectedAppsStore(this);

        nativeAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        nativeAd.setAdListener(new AdLoadListener(this));
        // Loading starts here; the ad object is released in onDestroy.
        nativeAd.loadAd();

        // With nothing stored, the call, SMS, normal, silent and vibrate boxes start checked and
        // the screen-off box starts unchecked.
        callToggleBox = initBox(R.id.callToggleBox, "CALLMode", true);
        smsBox = initBox(R.id.smsBox, "SMSMode", true);
        normalModeBox = initBox(R.id.normalModeBox, "NormalMode", true);
        silentModeBox = initBox(R.id.silentModeBox, "SilentMode", true);
        vibrateModeBox = initBox(R.id.callModeBox, "VibrateMode", true);
        screenOffBox = initBox(R.id.screenOffBox, "SCREEN_OFF_ON", false);
        notificationBox = findViewById(R.id.notificationBox);
        // This box gets no tag and no change listener here, so onCheckedChanged never saves it;
        // its state is derived from whether the default SMS app's package is among the selected
        // apps.
        notificationBox.setChecked(selectedApps.contains(getDefaultSmsInfo().packageName));

        // Each row layout sends clicks to its own listener class, each holding this activity.
        findViewById(R.id.callLayout).setOnClickListener(new CheckboxToggleListener(this));
        findViewById(R.id.smsLayout).setOnClickListener(new AdClickListener(this));
        findViewById(R.id.smsText).setOnClickListener(new InterstitialClickListener(this));
        findViewById(R.id.normalModeLayout).setOnClickListener(new HeaderClickListener(this));
        findViewById(R.id.silentModeLayout).setOnClickListener(new HandlerClickListener(this));
        findViewById(R.id.callModeLayout).setOnClickListener(new TextClickListener(this));
        findViewById(R.id.screenOffLayout).setOnClickListener(new LayoutClickListener(this));
        findViewById(R.id.notificationLayout).setOnClickListener(new ListViewLaunchListener(this));

        SwitchCompat cameraSwitch = findViewById(R.id.frontCameraSwitch);
        cameraSwitch.setChecked(prefs.getInt(cameraOptionKey, 0) == 1);
        cameraSwitch.setOnCheckedChangeListener(new BooleanPrefListener(this));
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity is torn down.
        nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * The tag and the stored state are set before the listener is attached, so the initial
     * setChecked neither writes the preference back nor starts a permission request.
     */
    private AppCompatCheckBox initBox(int id, String key, boolean defValue) {
        AppCompatCheckBox box = findViewById(id);
        box.setTag(key);
        box.setChecked(prefs.getBoolean(key, defValue));
        box.setOnCheckedChangeListener(this);
        return box;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean isChecked) {
        // Saves first, with commit so the value is on disk before the permission flow starts; the
        // key is the tag that initBox set.
        editor = prefs.edit();
        editor.putBoolean((String) box.getTag(), isChecked);
        editor.commit();
        // Permissions are requested only when the call or SMS box becomes checked; unchecking just
        // saves false. Each request gets its box so the callback can act on it.
        if (isChecked && box == callToggleBox) {
            TedPermission.create()
                    .setPermissionListener(new CheckboxPermissionCallback(this, callToggleBox))
                    .setPermissions("android.permission.READ_PHONE_STATE")
                    .check();
        } else if (isChecked && box == smsBox) {
            TedPermission.create()
                    .setPermissionListener(new CheckboxPermissionListener(this, smsBox))
                    .setPermissions("android.permission.RECEIVE_SMS")
                    .check();
        }
    }

    /**
     * Goes through setChecked, so onCheckedChanged runs and saves the new state for boxes tagged
     * by initBox.
     */
    void toggleCheckBox(AppCompatCheckBox box) {
        box.setChecked(!box.isChecked());
    }

    /**
     * Starts at most one test at a time; the button label switches to the stop text before the
     * worker thread starts.
     */
    public void testFlash(View view) {
        if (idle) {
            idle = false;
            ((Button) view).setText(R.string.button_stop_text);
            new Thread(new ActivityViewRunnable(this, view)).start();
        }
    }

    /**
     * Blocks in Thread.sleep, so it has to run off the UI thread. Reads the flash count (default
     * 5) and the on/off delay (default 50 ms), then repeats the whole blink sequence five times,
     * reopening the camera on each pass; with the defaults each pass sleeps 5 × (50 + 50) = 500
     * ms, about 2.5 s in all.
     */
    void runFlashTest(View view) {
        int flashAmount = prefs.getInt("FLASHES_AMOUNT_ON_CALL", 5);
        int blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        int count;
        for (count = 1; count < 6; count++) {
            try {
                flashController.open();
                for (int i = 0; i < flashAmount; i++) {
                    flashController.turnOn();
                    Thread.sleep(blinkSpeed);
                    flashController.turnOff();
                    Thread.sleep(blinkSpeed);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Button changes must happen on the UI thread; count is 6 here because the loop always
        // runs to its end.
        runOnUiThread(new ButtonResetRunnable(this, count, (Button) view));
    }

    void showNativeAd(NativeBannerAd ad) {
        // Drops the ad's earlier view registration and empties the container before inflating, so
        // repeated calls replace the banner instead of stacking views.
        ad.unregisterView();

        NativeAdLayout nativeAdLayout = findViewById(R.id.adLayout);
        nativeAdLayout.removeAllViews();
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_native_banner_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
        // The options view is placed at index 0 of an emptied container, so only one is ever
        // shown.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed to the ad separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Any failure to look up the package is printed and leaves label and icon null; the package
     * name is returned as the platform reported it.
     */
    SmsAppInfo getDefaultSmsInfo() {
        SmsAppInfo info = new SmsAppInfo();
        info.packageName = Telephony.Sms.getDefaultSmsPackage(this);
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(info.packageName, 0);
            info.label = pm.getApplicationLabel(ai).toString();
            info.icon = pm.getApplicationIcon(ai);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The secure setting holds the enabled listener components as flattened names joined by ':',
     * e.g. "a.b/.Svc:c.d/.Other" gives two names checked in turn. Returns true as soon as one
     * belongs to this app's package; an empty or missing setting, or entries that do not parse,
     * give false.
     */
    boolean isNotificationAccessEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            for (String name : flat.split(":")) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Not cancelable, so the user must choose: NO goes to CancelUncheckListener and YES to
     * OpenNotificationSettingsClickListener.
     */
    void showNotificationAccessDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Give Notification Access!!");
        dlgAlert.setMessage("Give Notification access to the '" + getResources().getString(R.string.app_name) + "' in order to enable flashes");
        dlgAlert.setCancelable(false);
        dlgAlert.setNegativeButton("NO", new CancelUncheckListener(this));
        dlgAlert.setPositiveButton("YES", new OpenNotificationSettingsClickListener(this));
        dlgAlert.show();
    }
}
