/*
 * Click handler whose only action is to finish the ThankYouActivity it was built with.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ThankYouActivity activity;

    BackClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
