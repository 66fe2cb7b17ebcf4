/*
 * Flips the app's master flash switch each time a broadcast arrives, then posts a status-bar
 * notification describing the new state. onReceive stores the incoming Context in a field before
 * calling showNotification, which reads that field. This means a notification can only be built
 * after a broadcast has been received. The switch state and the start and end hours live in the
 * "FlashOnCall" preferences, which the call and battery receivers also read and write.
 */
package just.caller.frontflashnotification.Timer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import just.caller.frontflashnotification.Power_Activity;
import just.caller.frontflashnotification.R;
import receiver.BaseReceiver;

public class AlarmReceiver extends BaseReceiver {
    /**
     * Set by onReceive on every broadcast and null until the first one arrives; showNotification
     * depends on it.
     */
    Context context;

    /**
     * Builds a notification that opens Power_Activity when tapped and posts it with the fixed id
     * 1, so each new message replaces the previous one instead of stacking.
     */
    public void showNotification(String txt) {
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, Power_Activity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.WHITE);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setTicker(txt);
        mBuilder.setSmallIcon(R.drawable.statusbar_icon);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(txt);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setContentInfo("Info");
        // The large launcher icon is only attached on API 21 and above; older devices get just the
        // small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.statusbar_icon);
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(bm);
        }
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("FlashOnCall", context.MODE_PRIVATE);
        // Both hours default to 12 and are used only to build the message text; no scheduling
        // happens here.
        int startHour = prefs.getInt("Start", 12);
        int stopHour = prefs.getInt("End", 12);
        String msgText = "";
        // Works as a toggle: if flashing is on (the default when unset), it is switched off and
        // marked as stopped by the timer; otherwise it is switched back on and the timer mark is
        // cleared.
        if (prefs.getBoolean("POWER_FLASH_BUTTON", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("POWER_FLASH_BUTTON", false);
            editor.putBoolean("ByTimer", true);
            editor.putBoolean("LastAction", false);
            editor.commit();
            editor.apply();
            // Example: with "End" stored as 7, the text reads "Application is stopped will resume
            // at 7:00".
            msgText = "Application is stopped will resume at " + stopHour + ":00";
        } else {
            SharedPreferences.Editor editorResume = context.getSharedPreferences("FlashOnCall", context.MODE_PRIVATE).edit();
            editorResume.putBoolean("POWER_FLASH_BUTTON", true);
            editorResume.putBoolean("ByTimer", false);
            editorResume.putBoolean("LastAction", true);
            editorResume.commit();
            editorResume.apply();
            msgText = "resume by timer from " + startHour + ":00" + " to " + stopHour + ":00";
        }
        showNotification(msgText);

    }
}
