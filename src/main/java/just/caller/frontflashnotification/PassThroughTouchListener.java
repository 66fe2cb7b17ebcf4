/*
 * Touch listener that returns false for every event, so touches are not consumed and the view's
 * normal handling goes on.
 */
package just.caller.frontflashnotification;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final Advance_Settings settings;

    PassThroughTouchListener(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
