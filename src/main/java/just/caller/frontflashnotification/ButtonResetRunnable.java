/*
 * UI-thread step that, once the given count reaches 6 or more, marks the activity idle and
 * restores the button's test label; lower counts change nothing.
 */
package just.caller.frontflashnotification;

import android.widget.Button;

class ButtonResetRunnable implements Runnable {

    final int count;
    final Button button;
    final Main2Activity activity;

    ButtonResetRunnable(Main2Activity activity, int count, Button button) {
        this.activity = activity;
        this.count = count;
        this.button = button;
    }

    @Override
    public void run() {
        if (count >= 6) {
            activity.idle = true;
            button.setText(R.string.button_test_text);
        }
    }
}
