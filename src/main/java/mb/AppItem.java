/*
 * Row model for an app picker: icon, package and name are fixed at construction, and only the
 * checked flag changes, through setSelected, which writes the same field isChecked reads.
 */
package mb;

import android.graphics.drawable.Drawable;

public class AppItem {
    private final Drawable icon;
    private final String packageName;
    private final String appName;
    private boolean checked;

    public AppItem(Drawable icon, String packageName, String appName, boolean checked) {
        this.icon = icon;
        this.packageName = packageName;
        this.appName = appName;
        this.checked = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean checked) {
        this.checked = checked;
    }
}
