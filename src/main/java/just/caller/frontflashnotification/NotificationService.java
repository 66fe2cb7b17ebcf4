/*
 * Listens for posted notifications and blinks the camera flash for those from packages the filter
 * allows. Each posting is skipped during an active call. Otherwise it applies the battery rule to
 * the stored on/off flag, then checks the flag, the package filter, the lock-screen setting and
 * finally the ringer-mode switches. Flashing opens a camera once, turns the torch on and schedules
 * a BlinkRunnable after blinkSpeed milliseconds. The torch helpers share camera, camParams,
 * torchOn and flashCounter with it.
 */
package just.caller.frontflashnotification;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.IOException;

import filter.NotificationFilter;
import just.caller.frontflashnotification.broadcast.CallReceiverBroadcast;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService
{

    AudioManager audioManager;
    int savedRingerMode;
    SharedPreferences prefs;

    /**
     * Opened lazily by startFlashing and kept while not null, so later notifications reuse it.
     */
    Camera camera ;
    Camera.Parameters camParams;

    final Handler handler = new Handler();
    private NotificationFilter packageFilter;
    Boolean frontFlash;
    /**
     * Counts torch-on phases since startFlashing reset it; toggleFlash increments it only when
     * turning the torch on.
     */
    int flashCounter=0;

    /**
     * Flash count and delay in ms, loaded from preferences by flashForRingerMode before each flash
     * run.
     */
    int flashCount;
    int blinkSpeed;
    private static int  batteryThreshold;

    public static int getBatteryPercent(Context context)
    {
        try
        {
            // Registering a null receiver returns the sticky battery intent without subscribing.
            // For example, level 37 with scale 50 gives 74. Any failure, such as a null intent,
            // returns 0.
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int  scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            return level * 100 / scale;
        }
        catch(Exception e)
        {
            return 0;

        }

    }

    public void startFlashing()
    {

        flashCounter = 0;

        // Does nothing on devices without the camera flash feature.
        if(getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        { try
            {



                if(camera == null){




                    // frontFlash must be loaded before this call, as onNotificationPosted does.
                    // The front camera id comes from the static field the activity sets when
                    // probing.
                    if(!frontFlash)
                    {camera = Camera.open();}
                    else
                    {
                        camera = Camera.open(Integer.valueOf(Power_Activity.frontCameraId));

                    }

                    // A null preview display is set before the preview starts; an IOException
                    // there is printed and the preview still starts.
                    try {
                        camera.setPreviewDisplay(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();

                }
                // The first toggle turns the torch on, and BlinkRunnable continues the sequence
                // after blinkSpeed ms. Exceptions from opening the camera are printed and nothing
                // is scheduled.
                toggleFlash();
                handler.postDelayed(new BlinkRunnable(this), blinkSpeed);
    
            }
            catch(Exception e)
            {

                e.printStackTrace();
            }
        }
    }

    public void flashForRingerMode() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The ringer mode is kept in a field; this class does not restore it.
        savedRingerMode = audioManager.getRingerMode();

        SharedPreferences sharedPreferences = getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        // Defaults are 3 flashes and 50 ms per blink when never set.
        flashCount = (sharedPreferences.getInt("FLASHES_PER_SMS", 3));
        blinkSpeed = (sharedPreferences.getInt("FLASHES_BLINK_SPEED", 50));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each ringer mode has its own preference switch, all defaulting to on; any other mode
        // never flashes.
        switch (audioManager.getRingerMode())
        {
            case AudioManager.RINGER_MODE_NORMAL:
                // Normal Mode
                if(sharedPreferences.getBoolean("NormalMode",true))
                    startFlashing();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                // Silent Mode
                if(sharedPreferences.getBoolean("SilentMode",true))
                    startFlashing();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // Vibrate Mode
                if(sharedPreferences.getBoolean("VibrateMode",true))
                    startFlashing();
                break;
        }

    }


    boolean  torchOn = false;

    /**
     * Only off-to-on transitions count toward flashCounter, so one full blink adds 1.
     */
    public void toggleFlash(){
        if (torchOn) {
            turnOffTorch();
        } else {
            turnOnTorch();
            flashCounter++;
        }
    }

    /**
     * Turns the flash off only if it is in torch mode. torchOn is cleared even with no camera, but
     * an exception skips that and is swallowed.
     */
    public void turnOffTorch() {
        try{
            if(camera != null) {
                camParams = camera.getParameters();

                // check which flash mode it is in
                if(camParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                    // set the new Params
                    camera.setParameters(camParams);


                }
            }
            torchOn = false;
        }catch (Exception e)
        {

        }
    }

    /**
     * torchOn becomes true only when a camera exists and the parameters were applied.
     */
    public void turnOnTorch() {
        try{
            if(camera != null)
            {
                camParams = camera.getParameters();
                camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(camParams);
                torchOn = true;
            }
        }catch (Exception e){

        }

    }



    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate()
    {
        // The filter is also rebuilt on each posted notification.
        packageFilter = new NotificationFilter(this);
        super.onCreate();
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications arriving while a call is active are ignored entirely.
        if (!CallReceiverBroadcast.isCallActive(this))
        {
            prefs = getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
            packageFilter = new NotificationFilter(this);
            // Stores the threshold in the static field; a local of the same name below shadows it
            // in the comparisons.
            batteryThreshold = prefs.getInt("BATTRY_LEVEL",5);
            frontFlash = prefs.getBoolean("FrontFlash",false);

            SharedPreferences.Editor editor= prefs.edit();
            int batteryThreshold = prefs.getInt("BATTRY_LEVEL",5);
            String prevPowerState = prefs.getString("POWERSTATE","BYBATTERY");

            boolean batteryStatus = prefs.getBoolean("BATTRY_STATUS",false);
            // With the battery setting on, the level decides the flag only while the last change
            // was battery-made. For example, with threshold 5, battery 4 turns the feature off and
            // battery 60 turns it back on. A BYUSER state is left alone.
            if(batteryStatus)
            {
                if(getBatteryPercent(this) <= batteryThreshold && "BYBATTERY".equals(prevPowerState))
                {

                    editor.putBoolean("POWER_FLASH_BUTTON", false);
                    editor.putString("POWERSTATE", "BYBATTERY");

                    editor.commit();

                }
                else
                {
                    if(getBatteryPercent(this) >batteryThreshold && "BYBATTERY".equals(prevPowerState))
                    {

                        editor.putBoolean("POWER_FLASH_BUTTON",true);
                        editor.putString("POWERSTATE","BYBATTERY");
                        editor.commit();
                    }
                }
            }
            // Read after the battery rule may have just rewritten it.
            boolean power= prefs.getBoolean("POWER_FLASH_BUTTON",true);

            boolean screenOff = prefs.getBoolean("SCREEN_OFF_ON",false);
            if (power)
            {
                if (packageFilter.isAllowed(sbn.getPackageName())) {

                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    // Without a keyguard service, nothing flashes.
                    if(keyguardManager == null)
                    {return ;}



                    // Flashes whenever the screen-off setting is false; when it is true, flashes
                    // only while the keyguard is showing.
                    if(keyguardManager.inKeyguardRestrictedInputMode() || !screenOff  ) {
                        flashForRingerMode();
                    }




                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }





}
