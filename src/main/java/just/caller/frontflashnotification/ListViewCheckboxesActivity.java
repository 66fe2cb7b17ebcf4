/*
 * Shows the device's launchable apps as a checklist whose checked state comes from an
 * app-selection store, next to a native banner ad and a select-all checkbox. The select-all state
 * is kept as the int "Fselect" (1 or 0) in the private "Settings" preferences and is read back
 * when the screen is created. Toggling it clears the store, re-adds every listed app when
 * selecting, and then posts a refresh 200 ms later. Instances of this class also act as plain
 * selection records (package, label, icon, all-selected flag) that are handed to the store.
 * Notification-listener access is checked against the secure settings list, and the user is asked
 * for it when it is missing.
 */
package just.caller.frontflashnotification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered at onCreate as the select-all checkbox's change listener. It is also created with new
 * as a bare record whose getters and setters carry one app's selection; such records never go
 * through the activity lifecycle.
 */
public class ListViewCheckboxesActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
   NativeBannerAd nativeBannerAd;
   private LinearLayout adContainer;
   private NativeAdLayout nativeAdLayout;

    /**
     * Rebuilds the ad view from scratch each time: it inflates the ad layout into nativeAdLayout,
     * adds the ad-options view, fills the text fields from the ad, and registers the clickable
     * areas.
     */
    void bindNativeAd(NativeBannerAd ad) {
        // Drops any earlier view registration before new views are registered for the same ad.
        ad.unregisterView();

        nativeAdLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added by hand, so nativeAdLayout holds exactly
        // this one child after removeAllViews.
        adContainer = (LinearLayout) inflater.inflate(R.layout.mfb_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // The title and the call-to-action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view goes in as the media/icon slot, and only the title and button respond to
        // clicks.
        ad.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);
    }

    private void loadNativeAd() {
        // The placement id comes from the banner3 string resource; the ad's listener receives this
        // activity.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.banner3));
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(new ListNativeAdListener(this));

        // Initiate a request to load an ad.
        nativeBannerAd.loadAd();
    }


    /**
     * The four fields below hold one app's selection when an instance is used as a record; on the
     * live activity they stay unset.
     */
    String selectedPackage = null;
    boolean allSelected = false;
    private ListView listView;
    AppListAdapter appAdapter = null;
    Drawable icon = null;
    String selectedLabel = null;
    /**
     * Cached copy of the stored "Fselect" value: 1 means all selected, 0 means none.
     */
    int selectionState = 0;
    mb.SelectedAppsStore appFilter;
    AppCompatCheckBox selectAllCheckBox;
    ProgressBar progressBar;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Must run after appFilter is assigned, because loadInstalledApps reads it to decide each
     * row's checked state.
     */
    final void setupListView() {

        this.appAdapter = new AppListAdapter(this, R.layout.applist_item, loadInstalledApps());

        this.listView = findViewById(R.id.listview);


        listView.setAdapter(this.appAdapter);
        listView.setOnItemClickListener(new ItemCheckClickListener(this));
    }

    /**
     * The setting is a colon-separated list of flattened component names. For example,
     * "a.b/a.b.Svc:just.caller.frontflashnotification/.Listener" splits into two entries, and the
     * second matches this package, giving true. A null or empty setting returns false, and entries
     * that fail to unflatten are skipped.
     */
    private boolean isNotificationAccessGranted() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            for (String flattenedComponentName : flat.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(flattenedComponentName);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty hook, called once from onCreate.
     */
    public void onAccessCheckDone() {
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSelectedPackage(String selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    /**
     * Not cancelable, so it closes only through NO, which is handled by CancelAndFinishListener,
     * or YES, handled by OpenNotificationSettingsListener.
     */
    public void showAccessDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Give Notification Access!!");
        dialog.setMessage("Give Notification access to the '" + getResources().getString(R.string.app_name) + "' first in order to enable flashes for other applications notification");
        dialog.setCancelable(false);
        dialog.setNegativeButton("NO", new CancelAndFinishListener(this));
        dialog.setPositiveButton("YES", new OpenNotificationSettingsListener(this));
        dialog.show();
    }

    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    /**
     * Works on the adapter's current list, so setupListView must have run first.
     */
    public void applySelection(boolean isSelected) {

        // Clearing first means a false argument leaves the store empty, and a true argument
        // rebuilds it from scratch with no leftovers.
        this.appFilter.clear();

        ArrayList<mb.AppItem> applications = this.appAdapter.apps;
        int size = applications.size();
        for (int i = 0; i < size; i++) {
            mb.AppItem app = applications.get(i);
            // A fresh record per app, filled from its AppItem and added to the store only when
            // selecting.
            ListViewCheckboxesActivity selection = new ListViewCheckboxesActivity();
            selection.setAllSelected(isSelected);
            selection.setSelectedPackage(app.getPackageName());
            selection.setSelectedLabel(app.getAppName());
            selection.setIcon(app.getIcon());
            if (isSelected) {
                applySelectionTo(selection);
            }
        }
        // The refresh runs on this thread's looper 200 ms after the store has been rewritten.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 200);
    }

    public String getSelectedPackage() {
        return this.selectedPackage;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Builds the list from launcher activities, keeping only those whose package is also installed
     * and has a launch intent. An app with two launcher activities produces two items, because the
     * outer loop runs per activity.
     */
    public ArrayList<mb.AppItem> loadInstalledApps() {
        PackageManager manager = getPackageManager();
        // Full installed-app list, scanned once per launcher activity to find the matching
        // ApplicationInfo.
        List<ApplicationInfo> appsList = manager.getInstalledApplications(PackageManager.GET_GIDS);

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(i, 0);
        ArrayList<mb.AppItem> installedApps = new ArrayList<>();

        boolean contains;
        for (ResolveInfo ri : availableActivities) {
            Drawable appIcon = this.getBaseContext().getPackageManager().getApplicationIcon(ri.activityInfo.applicationInfo);
            ri.activityInfo.applicationInfo.publicSourceDir.toString();
            String pkgName = ri.activityInfo.applicationInfo.packageName;
            String appName = (String) ((ri != null) ? this.getBaseContext().getPackageManager().getApplicationLabel(ri.activityInfo.applicationInfo) : "???");
            for (ApplicationInfo ai : appsList) {
                if (ai.packageName.equals(pkgName) && manager.getLaunchIntentForPackage(ai.packageName) != null) {
                    boolean isSystemApp = (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1;
                    if (!isSystemApp) {
                        // FLAG_SYSTEM is bit value 1, so this branch takes preinstalled system
                        // packages.
                        if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
                            contains = this.appFilter.contains(pkgName);
                            // system apps are listed only when they are one of these messaging apps
                            if (pkgName.equals("com.whatsapp") || pkgName.equals("com.facebook.orca") || pkgName.equals("com.facebook.katana") || pkgName.equals("com.skype.raider") || pkgName.equals("com.google.android.gm") || pkgName.equals("com.google.android.apps.plus") || pkgName.equals("com.viber.voip") || pkgName.equals("com.yahoo.mobile.client.android.mail") || pkgName.equals("com.yahoo.mobile.client.android.im") || pkgName.equals("com.microsoft.skydrive") || pkgName.equals("com.dropbox.android") || pkgName.equals("com.google.android.apps.docs") || pkgName.equals("com.google.android.apps.docs.editors.docs") || pkgName.equals("com.twitter.android")) {
                                if (contains) {
                                    // The fourth argument is the checked state: true when the
                                    // store already holds this package.
                                    installedApps.add(new mb.AppItem(appIcon, pkgName, appName, true));
                                } else {
                                    installedApps.add(new mb.AppItem(appIcon, pkgName, appName, false));
                                }
                            }
                        } else if (!pkgName.equals(getPackageName())) {
                            boolean selected = this.appFilter.contains(pkgName);
                            // Skips an empty package name so no nameless row is added.
                            if (!pkgName.equals("")) {
                                if (selected) {
                                    installedApps.add(new mb.AppItem(appIcon, pkgName, appName, true));
                                } else {
                                    installedApps.add(new mb.AppItem(appIcon, pkgName, appName, false));
                                }
                            }
                        }
                    }
                }
            }
        }
        return installedApps;
    }

    public void applySelectionTo(ListViewCheckboxesActivity selection) {
        this.appFilter.add(selection);
    }

    public String getSelectedLabel() {
        return this.selectedLabel;
    }

    public boolean isAllSelected() {
        return this.allSelected;
    }

    /**
     * Only request code 1 is handled. With access granted, a TedPermission check runs for
     * BIND_NOTIFICATION_LISTENER_SERVICE; without it, the access dialog is shown again, and any
     * exception from showing it is discarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (isNotificationAccessGranted()) {
                TedPermission.Builder permissionBuilder = TedPermission.create();
                permissionBuilder.setPermissionListener(new NoOpPermissionListener(this));
                permissionBuilder.setPermissions("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
                permissionBuilder.check();
            } else {
                try {
                    showAccessDialog();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fires when the user taps the checkbox and also on setChecked calls that change its state,
     * such as those in selectall. Shows the progress bar, applies the selection, and stores it; a
     * failure skips the save silently.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        this.progressBar.setVisibility(View.VISIBLE);


        try {
            applySelection(isChecked);
            this.editor = this.prefs.edit();
            // commit writes synchronously, so the next getInt in selectall sees the new value.
            this.editor.putInt("Fselect", isChecked ? 1 : 0);
            this.editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Sets up a full-screen, title-less window and starts the ad load. It then restores the
     * select-all checkbox from preferences, shows the progress bar, and posts
     * ActivityRefreshRunnable after 1000 ms.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listview_checkboxes_demo);
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        loadNativeAd();


        onAccessCheckDone();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The store is created here, before anything can call loadInstalledApps or applySelection.
        this.appFilter = new mb.SelectedAppsStore(this);
        this.selectAllCheckBox = findViewById(R.id.selectall);
        this.prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        this.selectionState = this.prefs.getInt("Fselect", 0);


        // Restored before the listener is attached, so setting the saved state does not trigger
        // applySelection.
        this.selectAllCheckBox.setChecked(this.selectionState == 1);
        this.selectAllCheckBox.setOnCheckedChangeListener(this);
        this.progressBar = findViewById(R.id.prog_bar);
        // MULTIPLY with white keeps the spinner drawable's own colours.
        this.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        this.progressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new ActivityRefreshRunnable(this), 1000);
    }

    /**
     * When access is missing, SilentRefreshRunnable is posted after 1000 ms; with access, nothing
     * is scheduled here.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (!isNotificationAccessGranted()) {
            new Handler().postDelayed(new SilentRefreshRunnable(this), 1000);
        }
        super.onPostCreate(savedInstanceState);
    }

    protected void onDestroy() {
        // nativeBannerAd is always assigned in onCreate through loadNativeAd, so it is non-null
        // here.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Click handler that decides its direction from the stored "Fselect" value rather than the
     * checkbox: a stored 0 selects all, and anything else deselects all.
     */
    public void selectall(View v) {
        this.prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        this.selectionState = this.prefs.getInt("Fselect", 0);
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.selectionState == 0) {
            try {
                applySelection(true);
                this.editor = this.prefs.edit();
                this.editor.putInt("Fselect", 1);
                this.editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the box was unchecked, this change calls onCheckedChanged, which runs
            // applySelection(true) and saves 1 again.
            this.selectAllCheckBox.setChecked(true);
        } else {
            // Unchecking first triggers onCheckedChanged, which applies false and saves 0, before
            // the same is repeated below.
            this.selectAllCheckBox.setChecked(false);
            try {
                applySelection(false);
                this.editor = this.prefs.edit();
                this.editor.putInt("Fselect", 0);
                this.editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Row adapter over AppItem values; its own apps list is the one applySelection walks.
     */
    class AppListAdapter extends ArrayAdapter<mb.AppItem> {
        // lets HideBannerRunnable reach the activity
        final ListViewCheckboxesActivity activity = ListViewCheckboxesActivity.this;
        private ArrayList<mb.AppItem> apps;
        View currentView = null;

        /**
         * apps ends up as a copy of the passed list. The value from loadInstalledApps is replaced
         * on the next line.
         */
        public AppListAdapter(Context context, int textViewResourceId, ArrayList<mb.AppItem> apps) {

            super(context, textViewResourceId, apps);

            this.apps = ListViewCheckboxesActivity.this.loadInstalledApps();
            this.apps = new ArrayList<>();
            this.apps.addAll(apps);
        }

        @SuppressLint("RestrictedApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the row just past the last visible one is requested while the progress bar
            // shows, HideBannerRunnable is posted after 700 ms.
            if(position==listView.getLastVisiblePosition()+1 &&  progressBar.getVisibility()==View.VISIBLE ) {
                new Handler().postDelayed(new HideBannerRunnable(this), 700);
            }

            final mb.AppItem app = this.apps.get(position);
            final LayoutInflater inflater = (LayoutInflater) ListViewCheckboxesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so currentView
            // always points at the most recently built row.
            this.currentView = inflater.inflate(R.layout.applist_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = this.currentView.findViewById(R.id.icon);
            holder.checkBox =this.currentView.findViewById(R.id.checkBox);
            holder.label = this.currentView.findViewById(R.id.label);

            this.currentView.setTag(holder);

            holder.icon.setImageDrawable(app.getIcon());
            holder.checkBox.setText("");
            // The checked state comes straight from the AppItem, so a row reflects the store only
            // as of the last loadInstalledApps.
            holder.checkBox.setChecked(app.isChecked());
            // The checkbox carries its AppItem so that handlers reading the view's tag can reach
            // the app.
            holder.checkBox.setTag(app);
            holder.label.setText(app.getAppName());

            return this.currentView;
        }

        /**
         * A single row layout, so all rows share one view type.
         */
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Holds one row's views and is attached to the row as its tag.
         */
        private class ViewHolder {
            TextView label;
            ImageView icon;
            AppCompatCheckBox checkBox;

            private ViewHolder() {
            }

        }
    }
}
