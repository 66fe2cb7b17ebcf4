/*
 * Animation listener for ExitActivity whose three callbacks are all empty, so attaching it changes
 * nothing about the animation or the screen.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {
    final ExitActivity activity;

    ExitAnimationListener(ExitActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
