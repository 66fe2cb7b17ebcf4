/*
 * Blinks the camera flash a fixed number of times for an SMS and then stops itself. onCreate reads
 * the flash count and toggle delay into static fields that SmsBlinkTask reads, and
 * SmsFlashRunnable opens the controller and schedules the first task on the handler. Unlike the
 * call service, it registers no phone-state receiver: the task stops the service once the count is
 * reached, and onDestroy releases the flash.
 */
package just.caller.frontflashnotification.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import flash.FlashController;

public class SMSBlinkingService extends Service {

    /**
     * Static so SmsBlinkTask can read them. This blinkSpeed is a separate field from
     * CallBlinkingService.blinkSpeed, although both are loaded from FLASHES_BLINK_SPEED.
     */
    public static int flashesPerSms, blinkSpeed;
    int blinkCount = 0;
    FlashController flasher;
    Handler handler;
    Runnable flashRunnable;
    boolean stopped = false;
    private SharedPreferences prefs;
    private boolean flashOn, callOn;

    public SMSBlinkingService() {
        if (callOn) {
            Thread.currentThread().interrupt();
        }

        handler = new Handler();

        flashRunnable = new SmsFlashRunnable();
    }

    /**
     * Each off toggle raises blinkCount, so a flashesPerSms of 5 means five on-off cycles.
     */
    final void toggleFlash() {
        if (!flashOn) {
            try {
                flasher.turnOn();
            } //opening the camera and acquire a lock
            catch (Throwable e1) {
                e1.printStackTrace();
            }
            flashOn = true;
        } else {
            try {
                flasher.turnOff();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            blinkCount++;
            flashOn = false;
        }
    }

    public void startBlinking() {
        flashRunnable.run();

    }


    /**
     * Releases the controller, then clears every pending callback so no queued task runs after the
     * stop.
     */
    public void stopBlinking() {
        try {
            flasher.release();
        } // closing the camera and release the lock
        catch (Throwable e) {
            e.printStackTrace();
        }
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        flasher = FlashController.getInstance(this);
        prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);
        super.onCreate();

        // Defaults are 5 flashes and 50 ms between toggles.
        flashesPerSms = prefs.getInt("FLASHES_PER_SMS", 5);
        blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        callOn = prefs.getBoolean("CALL_ON", false);

        startBlinking();

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(flashRunnable);
        stopBlinking();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    class SmsFlashRunnable implements Runnable {
        // lets SmsBlinkTask reach the service
        final SMSBlinkingService service = SMSBlinkingService.this;

        @Override
        public void run() {
            // Follows the same start sequence as CallFlashRunnable: toggleFlash turns the flash on
            // a second time and sets the flag, so the first SmsBlinkTask turns it off. If any step
            // throws, a toast is shown and nothing is scheduled.
            blinkCount = 0;
            try {
                flasher.open();
                flasher.turnOn();
                toggleFlash();
                handler.postDelayed( new SmsBlinkTask(this), blinkSpeed);
            }
            catch (Throwable e) {
                try {
                    e.printStackTrace();
                    Toast.makeText(SMSBlinkingService.this, "Flash on Call and SMS did not work because camera is being used by other app.", Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }
    }

}
