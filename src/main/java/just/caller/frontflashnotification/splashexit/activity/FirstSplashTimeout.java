/*
 * Moves from the first splash to SecondSplashActivity and finishes the first, so pressing back
 * does not return to it.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.content.Intent;

class FirstSplashTimeout implements Runnable {
    final FirstSplashActivity activity;

    FirstSplashTimeout(FirstSplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startActivity(new Intent(activity, SecondSplashActivity.class));
        activity.finish();
    }
}
