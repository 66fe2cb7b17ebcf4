/*
 * Stores the chosen apps in the "SelectedApps" preference file, one entry per package, and writes
 * each change with commit, so it is on disk before the call returns.
 */
package mb;

import android.content.Context;
import android.content.SharedPreferences;

import just.caller.frontflashnotification.ListViewCheckboxesActivity;

// the chosen apps: key = package name, value = label
public class SelectedAppsStore {
    protected final SharedPreferences prefs;

    public SelectedAppsStore(Context context) {
        prefs = context.getSharedPreferences("SelectedApps", Context.MODE_PRIVATE);
    }

    /**
     * Removes every chosen app at once.
     */
    public void clear() {
        prefs.edit().clear().commit();
    }

    // record.isAllSelected(): chosen (add it) or not (remove it)
    public void add(ListViewCheckboxesActivity record) {
        SharedPreferences.Editor editor = prefs.edit();
        if (record.isAllSelected()) {
            editor.putString(record.getSelectedPackage(), String.valueOf(record.getSelectedLabel()));
        } else {
            editor.remove(record.getSelectedPackage());
        }
        editor.commit();
    }

    /**
     * Checks only that the key is present; the stored label is not read.
     */
    public boolean contains(String pkg) {
        return prefs.contains(pkg);
    }
}
