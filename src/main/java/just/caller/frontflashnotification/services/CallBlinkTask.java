/*
 * Runs one step of the call blink loop on the service's handler. While blinkCount is below
 * flashesAmount, it reposts itself every blinkSpeed ms and toggles the flash. Otherwise it waits
 * 200 ms longer and resets the count, so the flash repeats in bursts; a failed toggle removes the
 * repost.
 */
package just.caller.frontflashnotification.services;

class CallBlinkTask implements Runnable {
    final CallBlinkingService.CallFlashRunnable flashRunnable; // the runnable that started this blink loop

    CallBlinkTask(CallBlinkingService.CallFlashRunnable flashRunnable) {
        this.flashRunnable = flashRunnable;
    }

    @Override
    public void run() {
        if (flashRunnable.service.blinkCount < CallBlinkingService.flashesAmount) {
            flashRunnable.service.handler.postDelayed(this,  CallBlinkingService.blinkSpeed);
            try {
                flashRunnable.service.toggleFlash();
            } catch (Exception e) {
                flashRunnable.service.handler.removeCallbacks(this);
            }
        } else {
            flashRunnable.service.handler.postDelayed(this, CallBlinkingService.blinkSpeed + 200);
            flashRunnable.service.blinkCount = 0;
        }
    }
}
