/*
 * Handles a tap on an app row. It flips the row's checkbox, stores the new state on its AppItem
 * and passes the app's package, label, icon and state to the activity through applySelectionTo. It
 * then keeps the select-all box and the Fselect preference in step with the count from a
 * NotificationFilter.
 */
package just.caller.frontflashnotification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import filter.NotificationFilter;
import mb.AppItem;

class ItemCheckClickListener implements AdapterView.OnItemClickListener {
    final ListViewCheckboxesActivity activity;

    ItemCheckClickListener(ListViewCheckboxesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        CheckBox checkBox = itemView.findViewById(R.id.checkBox);
        checkBox.setChecked(!checkBox.isChecked());
        // The cast needs each row's checkbox to carry its AppItem as its tag.
        AppItem appItem = (AppItem) checkBox.getTag();
        appItem.setSelected(checkBox.isChecked());

        // This new ListViewCheckboxesActivity object only carries the selection fields handed to
        // applySelectionTo.
        ListViewCheckboxesActivity selection = new ListViewCheckboxesActivity();
        selection.setAllSelected(checkBox.isChecked());
        selection.setSelectedPackage(appItem.getPackageName());
        selection.setSelectedLabel(appItem.getAppName());
        selection.setIcon(appItem.getIcon());

        activity.applySelectionTo(selection);
        NotificationFilter filter = new NotificationFilter(activity);

        // Keep the "select all" box in sync without triggering its listener
        if (!checkBox.isChecked()) {
            activity.selectAllCheckBox.setOnCheckedChangeListener(null);
            activity.selectAllCheckBox.setChecked(false);
            activity.selectAllCheckBox.setOnCheckedChangeListener(activity);
            // The editor is kept on the activity and committed below.
            activity.editor = activity.prefs.edit();
            activity.editor.putInt("Fselect", 0);
        } else if (filter.getSelectedCount() >= activity.appAdapter.getCount() - 1) {
            activity.selectAllCheckBox.setOnCheckedChangeListener(null);
            activity.selectAllCheckBox.setChecked(true);
            activity.selectAllCheckBox.setOnCheckedChangeListener(activity);
            activity.editor = activity.prefs.edit();
            activity.editor.putInt("Fselect", 1);
        } else {
            // Returning here skips the commit, so no preference is written.
            return;
        }

        activity.editor.commit();
    }
}
