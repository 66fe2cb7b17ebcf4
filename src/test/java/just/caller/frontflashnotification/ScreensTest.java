/*
 * Robolectric tests of the settings screens: the start screen, the power switch, the settings
 * boxes, the test-flash button, the advanced sliders and the app-picker list. Each test clicks or
 * touches views and then checks the "FlashOnCall" preferences, button labels, dialogs, started
 * intents or NotificationFilter. Helpers install packages into the shadow PackageManager and grant
 * notification-listener access through Settings.Secure, giving the screens a device to read. setUp
 * registers the permission library's content provider before each test so a screen that asks for a
 * permission can reach it.
 */
package just.caller.frontflashnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import filter.NotificationFilter;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * "FlashOnCall" is the preference file that the screens write and the assertions read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TedPermissionProvider.class);
    }

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a package whose label is a non-localized string and whose source dir is a path under
     * /data/app, then installs it into the shadow PackageManager. It returns the ApplicationInfo
     * so a launcher ResolveInfo can point at it.
     */
    private ApplicationInfo installApp(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.publicSourceDir = "/data/app/" + pkg + ".apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        return ai;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Registers the app's launcher activity for the general launcher query, which is how a list of
     * launchable apps finds it.
     */
    private void installLaunchableApp(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = installApp(pkg, label);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher(), ri);
        // getLaunchIntentForPackage asks for the launcher of that one package
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher().setPackage(pkg), ri);
    }

    /**
     * The value names this app's listener as "package/.NotificationService", the component form
     * under which the listener counts as enabled.
     */
    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.NotificationService");
    }

    /**
     * open_power must start Power_Activity for request 1000. Back pressed there finishes it with
     * RESULT_OK. Feeding that result back makes MainActivity finish with its own result code 101.
     */
    @Test
    public void startButtonOpensPowerScreenAndItsOkAnswers101() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.open_power).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(Power_Activity.class.getName(), started.intent.getComponent().getClassName());

        Power_Activity power = Robolectric.buildActivity(Power_Activity.class, started.intent).setup().get();
        power.onBackPressed();
        assertTrue(power.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(power).getResultCode());

        shadowOf(main).receiveResult(started.intent, shadowOf(power).getResultCode(), shadowOf(power).getResultIntent());
        assertEquals(101, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void powerButtonSwitchesAppAndAsksWhenBatteryTurnedItOff() {
        Power_Activity power = Robolectric.buildActivity(Power_Activity.class).setup().get();
        Button button = power.findViewById(R.id.power);
        button.performClick();
        assertFalse(prefs.getBoolean("POWER_FLASH_BUTTON", true));
        assertEquals(app.getString(R.string.off), button.getText().toString());
        button.performClick();
        assertTrue(prefs.getBoolean("POWER_FLASH_BUTTON", false));
        assertEquals(app.getString(R.string.on), button.getText().toString());

        // When battery mode has switched the app off (BYBATTERY with BATTRY_STATUS true), a click
        // must leave it off and show an alert. Its positive button turns the app on, clears
        // BATTRY_STATUS and updates the label.
        prefs.edit().putBoolean("POWER_FLASH_BUTTON", false).putString("POWERSTATE", "BYBATTERY")
                .putBoolean("BATTRY_STATUS", true).commit();
        button.performClick();
        assertFalse(prefs.getBoolean("POWER_FLASH_BUTTON", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(prefs.getBoolean("POWER_FLASH_BUTTON", false));
        assertFalse(prefs.getBoolean("BATTRY_STATUS", true));
        assertEquals(app.getString(R.string.on), button.getText().toString());
    }

    @Test
    public void settingsBoxesWriteTheirKeys() {
        // The default SMS app is installed as "Messages" and notification access is granted, so
        // clicking the notification row checks its box without asking.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        installApp("com.sms", "Messages");
        grantNotificationAccess();
        Main2Activity settings = Robolectric.buildActivity(Main2Activity.class).setup().get();

        int[] rows = {R.id.callLayout, R.id.smsLayout, R.id.normalModeLayout, R.id.silentModeLayout,
                R.id.callModeLayout, R.id.screenOffLayout, R.id.notificationLayout};
        // Each row is clicked once. The five mode keys default to true and must become false.
        // SCREEN_OFF_ON must become true, and the SMS package must be allowed by the filter.
        for (int row : rows) {
            settings.findViewById(row).performClick();
        }
        for (String key : new String[]{"CALLMode", "SMSMode", "NormalMode", "SilentMode", "VibrateMode"}) {
            assertFalse(key, prefs.getBoolean(key, true));
        }
        assertTrue(prefs.getBoolean("SCREEN_OFF_ON", false));
        assertTrue(settings.notificationBox.isChecked());
        assertTrue(new NotificationFilter(app).isAllowed("com.sms"));
    }

    @Test
    public void testFlashBlinksAndEnds() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);
        // Counts every on report, not only off-to-on changes, so the asserted 5 is the number of
        // enabled callbacks.
        AtomicInteger flashes = new AtomicInteger();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) {
                    flashes.incrementAndGet();
                }
            }
        }, null);
        // One flash at blink speed 0 keeps the run short.
        prefs.edit().putInt("FLASHES_AMOUNT_ON_CALL", 1).putInt("FLASHES_BLINK_SPEED", 0).commit();
        Main2Activity settings = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Button button = settings.findViewById(R.id.testButton);

        button.performClick();
        assertFalse(settings.idle);
        assertEquals(app.getString(R.string.button_stop_text), button.getText().toString());
        // the test runs on its own thread and posts its end to the main looper
        for (int i = 0; i < 500 && !settings.idle; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(settings.idle);
        assertEquals(app.getString(R.string.button_test_text), button.getText().toString());
        assertEquals(5, flashes.get());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /**
     * Sends a down and an up at three quarters of the bar's width and half its height. A bar that
     * takes touches moves toward that point; one that ignores them keeps its progress.
     */
    private static void touch(SeekBar bar) {
        float x = bar.getWidth() * 3 / 4f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void advancedSlidersWriteAndEnabledBatterySliderTakesTouches() {
        Advance_Settings advanced = Robolectric.buildActivity(Advance_Settings.class).setup().get();
        ((SeekBar) advanced.findViewById(R.id.amountSeekBar)).setProgress(7);
        ((SeekBar) advanced.findViewById(R.id.blinkSpeedSeekBar)).setProgress(123);
        ((SeekBar) advanced.findViewById(R.id.smsCounterSeekBar)).setProgress(4);
        SeekBar battery = advanced.findViewById(R.id.batteryStatusLevel);
        battery.setProgress(30);
        assertEquals(7, prefs.getInt("FLASHES_AMOUNT_ON_CALL", -1));
        // The screen stores the blink speed rounded, so a progress of 123 reads back as 120.
        assertEquals(120, prefs.getInt("FLASHES_BLINK_SPEED", -1));
        assertEquals(4, prefs.getInt("FLASHES_PER_SMS", -1));
        assertEquals(30, prefs.getInt("BATTRY_LEVEL", -1));

        // A width above zero shows that setup laid the bar out; otherwise both touch coordinates
        // would be 0.
        assertTrue(battery.getWidth() > 0);
        // Battery status is still off here, so the touch must leave progress at 30.
        touch(battery);
        assertEquals(30, battery.getProgress());

        // After the row turns battery status on, the same touch must move progress above 50, and
        // the new value must be stored as BATTRY_LEVEL.
        advanced.findViewById(R.id.batteryLeveLayout).performClick();
        assertTrue(prefs.getBoolean("BATTRY_STATUS", false));
        touch(battery);
        assertTrue(battery.getProgress() > 50);
        assertEquals(battery.getProgress(), prefs.getInt("BATTRY_LEVEL", -1));
    }

    @Test
    public void tappingAppsAndSelectAllDriveNotificationFilter() {
        String[] apps = {"com.a", "com.b", "com.c"};
        for (String pkg : apps) {
            installLaunchableApp(pkg, pkg.toUpperCase());
        }
        // The list is expected to load after the activity starts; idling 1000 ms lets it fill
        // before the count is read.
        ListViewCheckboxesActivity others = Robolectric.buildActivity(ListViewCheckboxesActivity.class).setup().get();
        idleFor(1000);
        ListView list = others.findViewById(R.id.listview);
        assertEquals(apps.length, list.getAdapter().getCount());
        NotificationFilter filter = new NotificationFilter(app);

        // Index 1 is the middle of the three apps.
        int b = 1;
        String tapped = ((mb.AppItem) list.getAdapter().getItem(b)).getPackageName();
        // getView builds a fresh row to pass as the clicked view, since performItemClick needs
        // one.
        list.performItemClick(list.getAdapter().getView(b, null, list), b, b);
        assertTrue(filter.isAllowed(tapped));
        assertEquals(1, filter.getSelectedCount());

        // selectall acts as a toggle: the first call allows all three packages, and the second
        // clears every selection.
        others.selectall(null);
        for (String pkg : apps) {
            assertTrue(pkg, filter.isAllowed(pkg));
        }
        others.selectall(null);
        assertEquals(0, filter.getSelectedCount());
    }

    @Test
    public void notificationRowWithoutAccessAsksAndNoUnchecks() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        installApp("com.sms", "Messages");
        // Access is not granted here, but the SMS package is already selected, so the notification
        // box starts checked.
        app.getSharedPreferences("SelectedApps", Context.MODE_PRIVATE).edit().putString("com.sms", "Messages").commit();
        Main2Activity settings = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(settings.notificationBox.isChecked());

        // Clicking the row without access must show an appcompat dialog; its negative button
        // dismisses it and unchecks the box.
        settings.findViewById(R.id.notificationLayout).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(settings.notificationBox.isChecked());
    }

    @Test
    public void deniedPermissionLeavesCallBoxOff() {
        // Clicking the call row first stores true, then asks for READ_PHONE_STATE through the
        // permission library's activity.
        prefs.edit().putBoolean("CALLMode", false).commit();
        Main2Activity settings = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settings.findViewById(R.id.callLayout).performClick();
        assertTrue(prefs.getBoolean("CALLMode", false));

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), asked.getComponent().getClassName());
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // A grant result of -1 is PackageManager.PERMISSION_DENIED. After the denial the box must
        // be unchecked and CALLMode stored false again.
        ted.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, permissions, new int[]{-1});
        idleFor(0);
        assertFalse(settings.callToggleBox.isChecked());
        assertFalse(prefs.getBoolean("CALLMode", true));
    }
}
