package filter;

import android.content.Context;
import android.content.SharedPreferences;

// reads the apps chosen in mb.SelectedAppsStore
public class NotificationFilter {
    private final SharedPreferences prefs;

    public NotificationFilter(Context context) {
        prefs = context.getSharedPreferences("SelectedApps", Context.MODE_PRIVATE);
    }

    public boolean isAllowed(String pkg) {
        return prefs.contains(pkg);
    }

    public int getSelectedCount() {
        return prefs.getAll().size();
    }
}
