/*
 * Blinks the camera flash in repeating bursts while a call rings. onCreate reads the burst length
 * and delay into static fields that CallBlinkTask and CallReceiverBroadcast also use, registers
 * CallStateReceiver for phone-state broadcasts, and starts the loop through CallFlashRunnable. The
 * loop keeps running on the handler until stopBlinking clears it, which happens in onDestroy or
 * when CallStateReceiver sees the call end or get answered.
 */
package just.caller.frontflashnotification.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import flash.FlashController;

public class CallBlinkingService extends Service {

    /**
     * These are static and shared, and CallReceiverBroadcast sets both to zero when a call ends.
     * blinkSpeed is the delay in milliseconds between toggles.
     */
    public static int flashesAmount, blinkSpeed;
    /**
     * Counts completed on-off cycles; it goes up only when the flash is turned off.
     */
    int blinkCount = 0;
    FlashController flasher;
    Handler handler;
    BroadcastReceiver phoneStateReceiver = new CallStateReceiver(this);
    Runnable flashRunnable;
    boolean stopped = false;
    private SharedPreferences prefs;
    private boolean flashOn, callOn;

    public CallBlinkingService() {
        if (callOn) {
            Thread.currentThread().interrupt();
        }
        // A Handler built with no arguments binds to the thread that constructs the service, so
        // every blink step runs on that thread.
        handler = new Handler();

        flashRunnable = new CallFlashRunnable();
    }

    /**
     * Flips the flash and the flashOn flag. Controller errors are printed and ignored, so the flag
     * flips even if the hardware call failed. With flashesAmount 5, five off-toggles bring
     * blinkCount to 5 and end the burst.
     */
    final void toggleFlash() {
        if (!flashOn) {
            try {
                flasher.turnOn();
            } catch (Throwable e) {
                e.printStackTrace();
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

    public void stopBlinking() {
        // Clears every pending callback before releasing, so no queued task reaches the flasher
        // after release.
        handler.removeCallbacksAndMessages(null);

        try {
            flasher.release();
        } catch (Throwable e) {
        } // closing the camera and release the lock

        stopped = true;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        flasher = FlashController.getInstance(this);
        prefs = getSharedPreferences("FlashOnCall", MODE_PRIVATE);
        registerReceiver(phoneStateReceiver,
                new IntentFilter("android.intent.action.PHONE_STATE"));
        super.onCreate();

        // Defaults are 5 flashes per burst and 50 ms between toggles.
        flashesAmount = prefs.getInt("FLASHES_AMOUNT_ON_CALL", 5);
        blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        callOn = prefs.getBoolean("CALL_ON", false);

        startBlinking();

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(flashRunnable);
        stopBlinking();
        try {
            unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    class CallFlashRunnable implements Runnable {
        // lets CallBlinkTask reach the service
        final CallBlinkingService service = CallBlinkingService.this;

        @Override
        public void run() {
            // Resets the count, opens the controller and turns it on, then calls toggleFlash.
            // Because flashOn starts false, that call turns the flash on again and sets the flag,
            // so the first scheduled task turns it off. If any step throws, a toast is shown and
            // no task is scheduled.
            blinkCount = 0;
            try {
                flasher.open();
                flasher.turnOn();
                toggleFlash();
                handler.postDelayed(new CallBlinkTask(this), blinkSpeed);
            } catch (Throwable e) {
                try {
                    e.printStackTrace();
                    Toast.makeText(CallBlinkingService.this, "Flash on Call and SMS did not work because camera is being used by other app.", Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        }
    }

}
