/*
 * Thin view over the selected-apps preferences: a package is allowed exactly when its package name
 * is stored as a key.
 */
package filter;

import android.content.Context;

import mb.SelectedAppsStore;

// reads the apps chosen in mb.SelectedAppsStore
public class NotificationFilter extends SelectedAppsStore {

    public NotificationFilter(Context context) {
        super(context);
    }

    public boolean isAllowed(String pkg) {
        return contains(pkg);
    }

    /**
     * Counts every stored entry, so each selected package adds one.
     */
    public int getSelectedCount() {
        return prefs.getAll().size();
    }
}
