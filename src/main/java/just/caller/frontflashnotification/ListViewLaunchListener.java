package just.caller.frontflashnotification;

import android.view.View;

class ListViewLaunchListener implements View.OnClickListener {

    final Main2Activity activity;

    ListViewLaunchListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isNotificationAccessEnabled()) {
            ListViewCheckboxesActivity dialog = new ListViewCheckboxesActivity();
            dialog.setSelectedPackage(activity.getDefaultSmsInfo().packageName);
            dialog.setAllSelected(!activity.notificationBox.isChecked());
            dialog.setSelectedLabel(activity.getDefaultSmsInfo().label);
            dialog.setIcon(activity.getDefaultSmsInfo().icon);
            activity.helper.add(dialog);
            activity.notificationBox.setChecked(!activity.notificationBox.isChecked());
            return;
        }
        try {
            activity.showNotificationAccessDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
