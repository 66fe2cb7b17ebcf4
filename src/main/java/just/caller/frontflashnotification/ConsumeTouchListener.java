/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 */
package just.caller.frontflashnotification;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final Advance_Settings settings;

    ConsumeTouchListener(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
