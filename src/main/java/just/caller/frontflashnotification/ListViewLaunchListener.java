/*
 * With notification access on, a click adds a ListViewCheckboxesActivity entry for the default SMS
 * app to selectedApps and flips notificationBox; otherwise it calls showNotificationAccessDialog,
 * printing any exception.
 */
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
            ListViewCheckboxesActivity selection = new ListViewCheckboxesActivity();
            selection.setSelectedPackage(activity.getDefaultSmsInfo().packageName);
            // Read before the box is flipped below, so it equals the box's new state: an unchecked
            // box records true. Every click adds an entry, so repeated clicks add more.
            selection.setAllSelected(!activity.notificationBox.isChecked());
            selection.setSelectedLabel(activity.getDefaultSmsInfo().label);
            selection.setIcon(activity.getDefaultSmsInfo().icon);
            activity.selectedApps.add(selection);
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
