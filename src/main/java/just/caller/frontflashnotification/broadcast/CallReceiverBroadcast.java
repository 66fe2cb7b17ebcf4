/*
 * Reacts to phone-state broadcasts by starting or stopping CallBlinkingService. Each onReceive
 * first applies the optional low-battery rule to the shared POWER_FLASH_BUTTON switch, then reads
 * the switch again and branches on the "state" extra. On ringing, it records the call in
 * preferences and starts the blink service if the switch, call mode, lock state and ringer mode
 * allow it. On idle or off-hook, it records the call state, zeroes the shared blink settings and
 * stops the service. The call status is kept in the "FlashOnCall" preferences under CALL_STATUS,
 * so later broadcasts can see it.
 */
package just.caller.frontflashnotification.broadcast;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import just.caller.frontflashnotification.services.CallBlinkingService;

public class CallReceiverBroadcast extends BroadcastReceiver {

    /**
     * Holds the last threshold read from preferences; it is static so getBatteryPercent can fall
     * back to it when reading the battery fails.
     */
    private static int lastBatteryLevel;
    Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private List<ActivityManager.RunningServiceInfo> runningServices;
    private boolean callRinging;

    /**
     * Uses the same 0..100 calculation as the other battery helpers, but through the application
     * context. Any exception, such as a missing sticky intent, returns lastBatteryLevel instead.
     */
    public static int getBatteryPercent(Context context) {
        int level = 0;
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.getApplicationContext().registerReceiver(null, filter);
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        } catch (Exception e) {
            e.printStackTrace();
            level = lastBatteryLevel;
        }
        return level;
    }


    /**
     * Reads the context and prefs fields assigned in onReceive, so it must only be called after
     * onReceive has set them.
     */
    private void startBlinkIfAllowed() {
        if (ringModeAllows(context, prefs)) {
            // Now it's safe to start the blinking service
            startBlinkService(context);
        }
    }

    // the ring-mode switches, for calls and SMS alike
    public static boolean ringModeAllows(Context context, SharedPreferences prefs) {
        // Each ringer mode maps to its own preference switch, and every switch defaults to true
        // when unset. Any other ringer-mode value returns false, so nothing blinks.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return prefs.getBoolean("SilentMode", true); // Don't start blinking service in silent mode
            case AudioManager.RINGER_MODE_VIBRATE:
                return prefs.getBoolean("VibrateMode", true); // Don't start blinking service in vibrate mode
            case AudioManager.RINGER_MODE_NORMAL:
                return prefs.getBoolean("NormalMode", true); // Don't start blinking service in normal mode
            default:
                return false;
        }
    }

    /**
     * Uses commit so the flag is written before the method returns and the next broadcast sees it
     * through isCallActive.
     */
    private void setCallState(boolean callState, Context context) {
        editor = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit();
        editor.putBoolean("CALL_STATUS", callState);
        editor.commit();
    }

    public static boolean isCallActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        return prefs.getBoolean("CALL_STATUS", false);
    }

    /**
     * Searches all running services by class name and returns false on any error, so a failed
     * lookup reads as "not running". It matches only when CallBlinkingService's full class name
     * equals the package name followed by this suffix.
     */
    public boolean isBlinkServiceRunning(Context context) {
        boolean isRunning = false;
        try {
            String CALLBLINKSERVICE = context.getPackageName() + ".services.CallBlinkingService";
            ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (CALLBLINKSERVICE.equals(service.service.getClassName())) {
                    isRunning = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    /**
     * The running check means a repeated ringing broadcast does not start a second blink run.
     */
    public void startBlinkService(Context context) {
        if (!isBlinkServiceRunning(context)) {
            Intent blinkServiceIntent = new Intent(context, CallBlinkingService.class);
            context.startService(blinkServiceIntent);
        }
    }

    public void stopBlinkService(Context context) {
        if (isBlinkServiceRunning(context)) {
            Intent blinkServiceIntent = new Intent(context, CallBlinkingService.class);
            context.stopService(blinkServiceIntent);
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        final String FLASH_ON_CALL = "FlashOnCall";
        final String BATTRY_STATUS = "BATTRY_STATUS";
        final String BATTRY_LEVEL = "BATTRY_LEVEL";
        final String POWER_FLASH_BUTTON = "POWER_FLASH_BUTTON";
        final String POWERSTATE = "POWERSTATE";
        final String CALLMode = "CALLMode";
        final String SCREEN_OFF_ON = "SCREEN_OFF_ON";
        final String CALL_ON = "CALL_ON";


        prefs = context.getSharedPreferences(FLASH_ON_CALL, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();



        // Stored in the static field so getBatteryPercent's fallback uses the current threshold.
        lastBatteryLevel = prefs.getInt(BATTRY_LEVEL, 5);

        Boolean flashisOn = prefs.getBoolean(POWER_FLASH_BUTTON, true);
        String powerState = prefs.getString(POWERSTATE, "BYBATTERY");
        // Unlike TimerTick, this receiver treats the battery rule as off when it is unset.
        Boolean batteryRuleOn = prefs.getBoolean(BATTRY_STATUS, false);


        // Applies the same threshold rule as BatteryPowerService. Below the threshold the switch
        // turns off; above it the switch turns back on only when POWERSTATE is BYBATTERY; at
        // exactly the threshold nothing changes.
        if (batteryRuleOn) {
            if (getBatteryPercent(context) < lastBatteryLevel && flashisOn) {
                e.putBoolean(POWER_FLASH_BUTTON, false);
                e.putString(POWERSTATE, "BYBATTERY");
                e.commit();
            } else if (getBatteryPercent(context) > lastBatteryLevel && !flashisOn) {


                if (powerState.equals("BYBATTERY")) {
                    e.putBoolean(POWER_FLASH_BUTTON, true);
                    e.putString(POWERSTATE, "BYBATTERY");
                    e.commit();


                }

            }
        }
        // Read again because the battery rule above may just have changed the switch.
        flashisOn = prefs.getBoolean(POWER_FLASH_BUTTON, true);


        Boolean flashOnCall = prefs.getBoolean(CALLMode, true);
        Boolean screenOffOn = prefs.getBoolean(SCREEN_OFF_ON, false);
        // If the extra is absent, the equals calls below throw and the outer catch swallows the
        // error, so such a broadcast has no effect.
        String phoneState = intent.getStringExtra("state");


        try {
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Once CALL_STATUS is true, further ringing broadcasts are skipped; only the idle
                // branch sets it back to false.
                if (!isCallActive(context)) {

                    editor = this.context.getSharedPreferences(FLASH_ON_CALL, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(CALL_ON, true);
                    editor.commit();

                    callRinging = true;
                    setCallState(true, context);

                    if (flashisOn && flashOnCall) {
                        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        // If the device is unlocked and SCREEN_OFF_ON is set, the method returns
                        // without blinking, so that option limits blinking to the locked screen. A
                        // locked device always goes on to the ringer-mode check.
                        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                            if (screenOffOn) {
                                return;
                            }
                            Log.e("Blink", "Blink ");
                        }
                        startBlinkIfAllowed();
                    }
                }
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                try {
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        setCallState(false, context);
                    } else {
                        setCallState(true, context);
                    }

                    // With both static values at zero, any blink task still queued stops toggling
                    // the flash, even before the service is stopped.
                    CallBlinkingService.flashesAmount = 0;
                    CallBlinkingService.blinkSpeed = 0;

                    stopBlinkService(context);
                    stopBlinkService(context);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }


            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                try {
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        setCallState(false, context);
                    } else {
                        setCallState(true, context);
                    }

                    CallBlinkingService.flashesAmount = 0;
                    CallBlinkingService.blinkSpeed = 0;

                    stopBlinkService(context);
                    stopBlinkService(context);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }

    }


}
