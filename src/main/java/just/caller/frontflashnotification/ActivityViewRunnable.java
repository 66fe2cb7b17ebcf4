/*
 * Runnable that hands its stored view to the activity's runFlashTest when run, printing and
 * swallowing any exception so the thread running it is not ended by one.
 */
package just.caller.frontflashnotification;

import android.view.View;

class ActivityViewRunnable implements Runnable {

    final View view;
    final Main2Activity activity;

    ActivityViewRunnable(Main2Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            activity.runFlashTest(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
