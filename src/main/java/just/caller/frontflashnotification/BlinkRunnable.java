/*
 * One step of a self-reposting blink loop on the service's handler: while flashCounter is below
 * flashCount it toggles the flash and posts itself again after blinkSpeed milliseconds; otherwise
 * it turns the torch off and releases and clears the service's camera, which ends the loop.
 */
package just.caller.frontflashnotification;

class BlinkRunnable implements Runnable {
    final NotificationService service;

    BlinkRunnable(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.flashCounter < service.flashCount) {
            service.toggleFlash();
            service.handler.postDelayed(this, service.blinkSpeed);
        } else {
            service.turnOffTorch();
            if (service.camera != null) {
                service.camera.release();
                service.camera = null;
            }
        }
    }
}
