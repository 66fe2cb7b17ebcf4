/*
 * Robolectric tests that drive the flash features end to end: each test writes settings into the
 * "FlashOnCall" preferences, fires a broadcast or builds a service, advances the main looper's
 * virtual clock, and then checks torch state, started services or the preferences the code
 * rewrote. setUp registers a back camera "0" and a front camera "1" with the shadow CameraManager.
 * It also registers a torch callback that counts off-to-on changes into torchOns, so a blink count
 * can be read after idling. send and idleFor run the looper so receivers and posted blink steps
 * finish before the assertions.
 */
package just.caller.frontflashnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import just.caller.frontflashnotification.Timer.AlarmReceiver;
import just.caller.frontflashnotification.Timer.TimerTick;
import just.caller.frontflashnotification.services.CallBlinkingService;
import just.caller.frontflashnotification.services.MyService;
import just.caller.frontflashnotification.services.SMSBlinkingService;

/** Flashes on calls, SMS and notifications, the battery rule and the timer alarm, through their receivers and services, with Robolectric's cameras as the device. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /**
     * BACK and FRONT are the camera ids that setUp registers. CHOSEN is the package that setUp
     * saves in "SelectedApps", so notifications from it count as chosen and those from any other
     * package do not.
     */
    private static final String BACK = "0", FRONT = "1", CHOSEN = "com.chosen.app";

    private Application app;
    private SharedPreferences prefs;
    private CameraManager cameras;
    private int torchOns; // off -> on transitions of any torch

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addCamera(BACK, CameraCharacteristics.LENS_FACING_BACK);
        addCamera(FRONT, CameraCharacteristics.LENS_FACING_FRONT);
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            // One flag shared by both cameras, holding the last reported state: an on report while
            // the last report was on is not counted. For example, on, on, off, on gives torchOns
            // 2.
            boolean lit;

            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled && !lit) {
                    torchOns++;
                }
                lit = enabled;
            }
        }, null);
        // Declares the flash feature so any check of FEATURE_CAMERA_FLASH by the code under test
        // finds a flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // commit writes synchronously, so the chosen app is already stored before any test body
        // runs.
        app.getSharedPreferences("SelectedApps", Context.MODE_PRIVATE).edit().putString(CHOSEN, "Chosen").commit();
    }

    private void addCamera(String id, int facing) throws Exception {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cameras).addCamera(id, c);
        cameras.setTorchMode(id, false); // so getTorchMode(id) has a value
    }

    private boolean lit(String id) {
        return shadowOf(cameras).getTorchMode(id);
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * sendBroadcast only queues delivery; idling the looper with zero time runs the due receivers,
     * so the next assertion sees their effects.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idleFor(0);
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private static Intent sms() {
        return new Intent("android.provider.Telephony.SMS_RECEIVED");
    }

    /**
     * Pops the next service start that the shadow recorded and asserts its class. When nothing was
     * started, null is compared with the class name and the test fails. The intent is returned so
     * buildService can receive the same extras.
     */
    private Intent nextStarted(Class<? extends Service> service) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    /**
     * Sticky, so a later registration for ACTION_BATTERY_CHANGED gets it back at once. A scale of
     * 100 makes the level a percent, so battery(10) is 10 of 100.
     */
    private void battery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * A minimal posted notification: pkg serves as both package and op package, id 1, no tag, and
     * an empty Notification.
     */
    private static StatusBarNotification posted(String pkg) {
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, new Notification(), Process.myUserHandle(), 0);
    }

    /**
     * Defaults to true, so a missing key reads as on and only a stored false makes this return
     * false.
     */
    private boolean flashButton() {
        return prefs.getBoolean("POWER_FLASH_BUTTON", true);
    }

    /**
     * Ringing should start CallBlinkingService. Creating that service lights only the back torch.
     * More than one on after 2000 virtual ms shows that it repeats. The idle broadcast makes it
     * stop itself with the torch off, and another 2000 ms adds no ons.
     */
    @Test
    public void ringingCallStartsBlinkingOnBackTorchUntilIdle() {
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        Intent started = nextStarted(CallBlinkingService.class);

        CallBlinkingService service = Robolectric.buildService(CallBlinkingService.class, started).create().get();
        assertTrue(lit(BACK));
        assertFalse(lit(FRONT));
        idleFor(2000);
        assertTrue(torchOns > 1); // still blinking

        send(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(lit(BACK));
        int ons = torchOns;
        idleFor(2000);
        assertEquals(ons, torchOns);
    }

    @Test
    public void smsStartsServiceThatBlinksFlashesPerSmsTimesAndStops() {
        // With 3 flashes per SMS, 5000 virtual ms leaves time for every blink, so exactly 3 ons
        // are expected, then the torch off and the service stopped by itself.
        prefs.edit().putInt("FLASHES_PER_SMS", 3).commit();
        send(sms());
        Intent started = nextStarted(SMSBlinkingService.class);

        SMSBlinkingService service = Robolectric.buildService(SMSBlinkingService.class, started).create().get();
        idleFor(5000);
        assertEquals(3, torchOns);
        assertFalse(lit(BACK));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationFromChosenAppFlashesOtherAppDoesNot() {
        // With FrontFlash false, the notification path is expected to work through the
        // android.hardware.Camera object exposed as service.camera, so the checks read that field
        // and flashCounter instead of the torch callback.
        prefs.edit().putInt("FLASHES_PER_SMS", 2).putBoolean("FrontFlash", false).commit();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // A package that is not in "SelectedApps" must open no camera and leave the counter at 0.
        service.onNotificationPosted(posted("com.other.app"));
        idleFor(0);
        assertNull(service.camera);
        assertEquals(0, service.flashCounter);

        // The chosen package puts the camera into torch mode at once; after 5000 ms the count
        // reaches 2 and the camera is released again.
        service.onNotificationPosted(posted(CHOSEN));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, service.camera.getParameters().getFlashMode());
        idleFor(5000);
        assertEquals(2, service.flashCounter);
        assertFalse(service.torchOn);
        assertNull(service.camera); // released for the next notification
    }

    @Test
    public void timerTickBatteryServiceSwitchesFlashOffBelowLevelAndBackOnAbove() {
        // The threshold is 15% with battery power mode on. A level of 10 is below it, so the
        // master switch is written off; 80 is above it, so it is written back on.
        prefs.edit().putInt("BATTRY_LEVEL", 15).putString("POWERSTATE", "BYBATTERY").commit();
        battery(10);
        // The receiver is called directly with an empty intent. It is expected to start
        // BatteryPowerService, whose create does the battery check.
        new TimerTick().onReceive(app, new Intent());
        Robolectric.buildService(TimerTick.BatteryPowerService.class, nextStarted(TimerTick.BatteryPowerService.class)).create();
        assertFalse(flashButton());

        battery(80);
        new TimerTick().onReceive(app, new Intent());
        Robolectric.buildService(TimerTick.BatteryPowerService.class, nextStarted(TimerTick.BatteryPowerService.class)).create();
        assertTrue(flashButton());
    }

    @Test
    public void myServiceSwitchesFlashOffAtBatteryIntervalAndBackOnAbove() {
        // MyService reads its threshold from the separate "Settings2" file under
        // "battery_interval"; 10 below 15 turns the switch off and stops the service, and 80 turns
        // it on again.
        app.getSharedPreferences("Settings2", Context.MODE_PRIVATE).edit().putInt("battery_interval", 15).commit();
        battery(10);
        // startCommand(0, 1) passes flags 0 and start id 1, which runs onStartCommand once after
        // create.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertFalse(flashButton());
        assertTrue(shadowOf(service).isStoppedBySelf());

        battery(80);
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertTrue(flashButton());
    }

    @Test
    public void alarmSwitchesAppOffThenOnAndNotifies() {
        // A window from 8 to 20. The first alarm switches the app off and posts notification id 1.
        // The second switches it back on and replaces id 1 with the resume text.
        prefs.edit().putInt("Start", 8).putInt("End", 20).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new AlarmReceiver().onReceive(app, new Intent());
        assertFalse(flashButton());
        assertEquals("Application is stopped will resume at 20:00",
                shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        new AlarmReceiver().onReceive(app, new Intent());
        assertTrue(flashButton());
        assertEquals("resume by timer from 8:00 to 20:00",
                shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void ringModeSwitchOffStartsNoCallOrSmsBlinking() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silent and SilentMode off, neither a ringing call nor an SMS may start
        // any service.
        prefs.edit().putBoolean("SilentMode", false).commit();
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        send(sms());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffSwitchFlashesCallsOnlyOnLockedScreen() {
        // With SCREEN_OFF_ON set, a ringing call on an unlocked screen starts nothing. The idle
        // broadcast ends that call before the next ring.
        prefs.edit().putBoolean("SCREEN_OFF_ON", true).commit();
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertNull(shadowOf(app).getNextStartedService());
        send(phoneState(TelephonyManager.EXTRA_STATE_IDLE));

        // Makes the keyguard report restricted input mode, which the receiver is expected to treat
        // as a locked screen, so the next ring starts CallBlinkingService.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        nextStarted(CallBlinkingService.class);
    }

    @Test
    public void masterSwitchOffFlashesNothing() {
        // With the master switch off, calls, SMS and a notification from the chosen app must all
        // do nothing, which includes opening no camera.
        prefs.edit().putBoolean("POWER_FLASH_BUTTON", false).commit();
        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        send(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        send(sms());
        assertNull(shadowOf(app).getNextStartedService());

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onNotificationPosted(posted(CHOSEN));
        assertNull(service.camera);
    }

    @Test
    public void frontCameraChoiceLightsFrontTorch() {
        // Option 1 selects the front camera; create alone, without a start intent, is expected to
        // light the front torch and leave the back one off.
        prefs.edit().putInt(Main2Activity.cameraOptionKey, 1).commit();
        Robolectric.buildService(CallBlinkingService.class).create();
        assertTrue(lit(FRONT));
        assertFalse(lit(BACK));
    }
}
