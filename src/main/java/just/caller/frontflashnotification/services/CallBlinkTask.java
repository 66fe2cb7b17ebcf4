package just.caller.frontflashnotification.services;

class CallBlinkTask implements Runnable {
    final CallBlinkingService.CallFlashRunnable outer; // the runnable that started this blink loop

    CallBlinkTask(CallBlinkingService.CallFlashRunnable outerClassRef) {
        outer = outerClassRef;
    }

    @Override
    public void run() {
        if (outer.outer.blinkCount < CallBlinkingService.flashesAmount) {
            outer.outer.handler.postDelayed(this,  CallBlinkingService.blinkSpeed);
            try {
                outer.outer.toggleFlash();
            } catch (Exception e) {
                outer.outer.handler.removeCallbacks(this);
            }
        } else {
            outer.outer.handler.postDelayed(this, CallBlinkingService.blinkSpeed + 200);
            outer.outer.blinkCount = 0;
        }
    }
}
