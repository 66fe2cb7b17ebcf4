/*
 * Sets the flash switch from the current battery level once per start, then stops itself.
 * onStartCommand compares the level with a threshold stored in the separate "Settings2"
 * preferences and writes POWER_FLASH_BUTTON and battery_low into "FlashOnCall". When the level is
 * above the threshold, the switch is restored according to the "user" flag.
 */
package just.caller.frontflashnotification.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

public class MyService extends Service {
    int batteryLevel = 0;

    public MyService() {
    }

    /**
     * Uses the same sticky-intent read as the other battery helpers but returns decimal text; for
     * example, level 30 of scale 100 gives "30".
     */
    public static String getBatteryPercentText(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        int batteryPct = (level * 100) / scale;
        return String.valueOf(batteryPct);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        batteryLevel = Integer.parseInt(getBatteryPercentText(getApplicationContext()));
        SharedPreferences prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);

        int batteryPercent = Integer.parseInt(getBatteryPercentText(getApplicationContext()));
        // A reading of 0 or below is treated as full, so a missing level (which defaults to 0)
        // never switches the flash off.
        if (batteryPercent <= 0) {
            batteryPercent = 100;
        }
        SharedPreferences.Editor editor;


        SharedPreferences pref = getSharedPreferences("Settings2", MODE_PRIVATE);

        // The threshold defaults to 5; a level at or below it, including an equal one, switches
        // flashing off and sets battery_low.
        int max = pref.getInt("battery_interval", 5);
        if (batteryPercent <= max) {
            editor = getSharedPreferences("FlashOnCall", MODE_PRIVATE).edit();
            editor.putBoolean("POWER_FLASH_BUTTON", false);
            editor.putBoolean("battery_low", true);

        } else {
            // "user" defaults to true, so when the flag is unset, flashing comes back on once the
            // battery recovers.
            if (getSharedPreferences("FlashOnCall", MODE_PRIVATE).getBoolean("user", true)) {
                editor = getSharedPreferences("FlashOnCall", MODE_PRIVATE).edit();
                editor.putBoolean("battery_low", false);
                editor.putBoolean("POWER_FLASH_BUTTON", true);
            } else {
                editor = getSharedPreferences("FlashOnCall", MODE_PRIVATE).edit();
                editor.putBoolean("battery_low", false);
                editor.putBoolean("POWER_FLASH_BUTTON", false);
            }


        }
        editor.commit();


        // All the work is synchronous, so the service stops right after the single commit.
        stopSelf();

        return Service.START_STICKY;
    }


}
