package just.caller.frontflashnotification;

import android.view.View;

class TextClickListener implements View.OnClickListener {

    final Main2Activity activity;

    TextClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Click listener that passes the activity's vibrateModeBox to toggleCheckBox on every
        // click, whichever view was clicked.
        activity.toggleCheckBox(activity.vibrateModeBox);
    }
}
