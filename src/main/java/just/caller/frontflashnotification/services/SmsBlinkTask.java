/*
 * Runs one step of the SMS blink loop on the service's handler. While blinkCount is below
 * flashesPerSms, it reposts itself after blinkSpeed ms and toggles the flash. Once the count is
 * reached it stops the service, whose onDestroy releases the flash; a failed toggle removes the
 * repost and ends the loop.
 */
package just.caller.frontflashnotification.services;

class SmsBlinkTask implements Runnable {
    final SMSBlinkingService.SmsFlashRunnable flashRunnable; // the runnable that started this blink loop

    SmsBlinkTask(SMSBlinkingService.SmsFlashRunnable flashRunnable) {
        this.flashRunnable = flashRunnable;
    }

    @Override
    public void run() {
        if (flashRunnable.service.blinkCount < SMSBlinkingService.flashesPerSms) {
            flashRunnable.service.handler.postDelayed(this, SMSBlinkingService.blinkSpeed);
            try {
                flashRunnable.service.toggleFlash();
            } catch (Exception e) {
                flashRunnable.service.handler.removeCallbacks(this);
            }
        } else {
            flashRunnable.service.stopSelf();
            flashRunnable.service.blinkCount = 0;
        }
    }
}
