package just.caller.frontflashnotification.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import just.caller.frontflashnotification.services.SMSBlinkingService;

public class SMSReceiverBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("POWER_FLASH_BUTTON", true) || !prefs.getBoolean("SMSMode", true)) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (!prefs.getBoolean("SilentMode", true)) {
                    return;
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (!prefs.getBoolean("VibrateMode", true)) {
                    return;
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (!prefs.getBoolean("NormalMode", true)) {
                    return;
                }
                break;
            default:
                return;
        }
        context.startService(new Intent(context, SMSBlinkingService.class));
    }
}
