/*
 * Click listener that passes the activity's normalModeBox to toggleCheckBox on every click,
 * whichever view was clicked.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final Main2Activity activity;

    HeaderClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleCheckBox(activity.normalModeBox);
    }
}
