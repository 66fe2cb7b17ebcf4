/*
 * Reacts to connectivity-change broadcasts for the activity it was created with: a
 * SecondSplashActivity moves on through showNextScreen and an ExitActivity reloads its links,
 * while other activities and other actions are ignored. It does not check whether a network is up,
 * so every change, including a loss of connection, triggers the call.
 */
package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import just.caller.frontflashnotification.splashexit.activity.ExitActivity;
import just.caller.frontflashnotification.splashexit.activity.SecondSplashActivity;

public class NetworkReceiver extends BroadcastReceiver {
    final Activity activity;

    public NetworkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (activity instanceof SecondSplashActivity) {
            ((SecondSplashActivity) activity).showNextScreen();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).refreshLinks();
        }
    }
}
