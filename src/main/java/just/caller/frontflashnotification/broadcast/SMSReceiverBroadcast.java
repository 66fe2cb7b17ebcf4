/*
 * Reacts only to incoming-SMS broadcasts, ignoring any other action, and starts SMSBlinkingService
 * when the master flash preference and the SMS mode preference (both true when unset) are on and
 * the ring-mode check in CallReceiverBroadcast also allows it.
 */
package just.caller.frontflashnotification.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import just.caller.frontflashnotification.services.SMSBlinkingService;

public class SMSReceiverBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        if (prefs.getBoolean("POWER_FLASH_BUTTON", true) && prefs.getBoolean("SMSMode", true)
                && CallReceiverBroadcast.ringModeAllows(context, prefs)) {
            context.startService(new Intent(context, SMSBlinkingService.class));
        }
    }
}
