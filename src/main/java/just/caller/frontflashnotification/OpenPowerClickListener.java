/*
 * Click listener that opens Power_Activity from MainActivity with request code 1000, so its result
 * comes back to MainActivity's onActivityResult under that code.
 */
package just.caller.frontflashnotification;

import android.content.Intent;
import android.view.View;

class OpenPowerClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenPowerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, Power_Activity.class), 1000);

    }
}
