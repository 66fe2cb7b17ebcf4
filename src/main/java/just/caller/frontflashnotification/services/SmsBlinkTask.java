package just.caller.frontflashnotification.services;

class SmsBlinkTask implements Runnable {
    final SMSBlinkingService.SmsFlashRunnable outer; // the runnable that started this blink loop

    SmsBlinkTask(SMSBlinkingService.SmsFlashRunnable outerClassRef) {
        outer = outerClassRef;
    }

    @Override
    public void run() {
        if (outer.outer.blinkCount < SMSBlinkingService.flashesPerSms) {
            outer.outer.handler.postDelayed(this, SMSBlinkingService.blinkSpeed);
            try {
                outer.outer.toggleFlash();
            } catch (Exception e) {
                outer.outer.handler.removeCallbacks(this);
            }
        } else {
            outer.outer.stopSelf();
            outer.outer.blinkCount = 0;
        }
    }
}
