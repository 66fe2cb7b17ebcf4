/*
 * Runnable that hides SecondSplashActivity's banner layout whenever it runs, for example from a
 * delayed post.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.view.View;

class SecondSplashTimeout implements Runnable {
    final SecondSplashActivity activity;

    SecondSplashTimeout(SecondSplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.bannerLayout.setVisibility(View.GONE);
    }
}
