/*
 * Touch listener that returns true for every event, consuming all touches on the view it is set on
 * so none pass through.
 */
package just.caller.frontflashnotification;

import android.view.MotionEvent;
import android.view.View;

class SwallowTouchListener implements View.OnTouchListener {
    final Advance_Settings settings;

    SwallowTouchListener(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
