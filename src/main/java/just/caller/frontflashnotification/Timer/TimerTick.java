/*
 * Compares the battery level with a user threshold on each broadcast and hands any switch change
 * to an inner service. TimerTick reads the "FlashOnCall" preferences and starts
 * BatteryPowerService only when the battery rule is on and the level has crossed the threshold in
 * the direction that would change the switch. The service repeats the comparison, writes the new
 * switch state and stops itself at the end of onCreate.
 */
package just.caller.frontflashnotification.Timer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

public class TimerTick extends BroadcastReceiver {

    private SharedPreferences prefs;


    /**
     * Reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, so no
     * listener stays registered. Returns the level scaled to 0..100; for example, level 45 of
     * scale 50 gives 90.
     */
    public static int getBatteryPercent(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

        return (level * 100) / scale;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        // The threshold defaults to 5 percent, and the battery rule defaults to enabled here.
        int lastBatteryLevel = prefs.getInt("BATTRY_LEVEL", 5);
        Boolean flashisOn = prefs.getBoolean("POWER_FLASH_BUTTON", true);
        if (prefs.getBoolean("BATTRY_STATUS", true))
            if (getBatteryPercent(context) < lastBatteryLevel && flashisOn) {
                Intent serviceIntent = new Intent(context, BatteryPowerService.class);
                context.startService(serviceIntent);
            } else if (getBatteryPercent(context) > lastBatteryLevel && !flashisOn) {
                Intent serviceIntent = new Intent(context, BatteryPowerService.class);
                context.startService(serviceIntent);
            }

    }

    public static class BatteryPowerService extends Service {
        private SharedPreferences prefs;

        public BatteryPowerService() {
        }

        public static int getBatteryPercent(Context context) {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            return (level * 100) / scale;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            // All the work runs in onCreate, and the service stops itself at the end. A later
            // startService therefore creates a fresh instance that reads the preferences again.
            prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int lastBatteryLevel = prefs.getInt("BATTRY_LEVEL", 5);
            Boolean flashisOn = prefs.getBoolean("POWER_FLASH_BUTTON", true);
            String powerState = prefs.getString("POWERSTATE", "BYBATTERY");

            // Below the threshold while the switch is on, flashing is switched off and POWERSTATE
            // records that the battery caused it.
            if (getBatteryPercent(BatteryPowerService.this) < lastBatteryLevel && flashisOn) {
                editor.putBoolean("POWER_FLASH_BUTTON", false);
                editor.putString("POWERSTATE", "BYBATTERY");
                editor.commit();
            } else if (getBatteryPercent(BatteryPowerService.this) > lastBatteryLevel && !flashisOn) {
                // Flashing is re-enabled only when POWERSTATE reads BYBATTERY, so a switch turned
                // off with another POWERSTATE value stays off; an unset value counts as BYBATTERY.
                if (powerState.equals("BYBATTERY")) {
                    editor.putBoolean("POWER_FLASH_BUTTON", true);
                    editor.putString("POWERSTATE", "BYBATTERY");
                    editor.commit();
                }

            }

            stopSelf();
            super.onCreate();

        }

    }


}
