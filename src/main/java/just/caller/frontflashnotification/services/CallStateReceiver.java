/*
 * Registered by CallBlinkingService while it runs. When a phone-state broadcast reports idle or
 * off-hook, it cancels the pending blink runnable, stops blinking and stops the service, so
 * blinking ends without any help from CallReceiverBroadcast. Broadcasts with no action are
 * ignored.
 */
package just.caller.frontflashnotification.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

class CallStateReceiver extends BroadcastReceiver {

    final CallBlinkingService service;

    CallStateReceiver(CallBlinkingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction() == null)
            return;
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)||
                TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                service.handler.removeCallbacks(service.flashRunnable);
                Log.e("Recived", " " + intent.getAction());
                service.stopBlinking();
            service.stopSelf();
        }
    }
}
