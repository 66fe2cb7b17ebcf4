/*
 * Shows an exit screen with a three-column grid of ad items, filled either from a fresh exit-link
 * request or from cached JSON when offline. onCreate sets up the layout, the recycler view and a
 * LinkLoader, then posts ExitStartTask after one second. refreshLinks chooses between live and
 * cached data, and both paths end in showAdItems. Loaded lists are written into the static
 * AppConfig.exitAds, which refreshLinks also reads. Pressing back opens ThankYouActivity and
 * closes this screen, and a NetworkReceiver is registered between onResume and onPause.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ratings.ExitAdapter;
import config.AppConfig;
import just.caller.frontflashnotification.R;
import links.LinkLoader;
import model.AdItem;
import receiver.NetworkReceiver;

public class ExitActivity extends AppCompatActivity implements LinkLoader.LinkListener {

    private ExitAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private NetworkReceiver networkReceiver;
    private LinkLoader linkLoader;
    boolean exitDialogShown = false;


    /**
     * The first call creates the adapter and attaches the grid layout manager; later calls only
     * pass the new list to updateItems. recyclerView and layoutManager must already be set by
     * onCreate, or this throws.
     */
    private void showAdItems(ArrayList<AdItem> items) {
        if (adapter == null) {
            adapter = new ExitAdapter(this, items);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(items);
        }
    }

    /**
     * The flag picks the endpoint and is passed on to the loader, which hands it back to
     * onLinksLoaded so the result can be routed. true loads the exit path and false the splash
     * path.
     */
    private void requestLinks(boolean exitRequest) {
        if (exitRequest) {
            linkLoader.load(this, "/app_link/just_call_exit/", true);
        } else {
            linkLoader.load(this, "/app_link/just_call_splash/", false);
        }
    }

    /* should be called in onCreate(), after setContentView() */
    private void bindRecyclerView() {
        // findViewById returns null if called before setContentView, and showAdItems would then
        // fail on the null view.
        recyclerView = findViewById(R.id.rv_second);
    }


    /**
     * The dialog is translucent, untitled and not cancelable, so back or an outside tap cannot
     * dismiss it, only the yes and no images. Each listener receives the dialog so it can act on
     * it.
     */
    final void showExitDialog() {
        Dialog exitDialog = new Dialog(this, android.R.style.Theme_Translucent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.layout_dialogue_exit);
        exitDialog.setCancelable(false);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 10.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new ExitAnimationListener(this));

        /* get yes and no buttons */
        ImageView yesView = exitDialog.findViewById(R.id.exitYes);
        ImageView noView = exitDialog.findViewById(R.id.ExitNo);

        yesView.setOnClickListener(new ExitYesListener(this, exitDialog));
        noView.setOnClickListener(new ExitNoListener(this, exitDialog));

        // If show throws, the exception is swallowed and the dialog simply does not appear.
        try {
            exitDialog.show();
        } catch (Exception e) {
            /* ignore */
        }
    }

    /*
     * show from cached data - used for offline support
     */
    private void loadCachedExitData() {
        // A null or empty "exit_json" skips everything and leaves the grid as it was.
        String json = AppConfig.getCachedJson(ExitActivity.this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<AdItem> adItems;
                JSONObject dataObj = new JSONObject(json);

                // optString returns an empty string for a missing key, so an absent or blank link
                // keeps the previous AppConfig value.
                if (dataObj.optString("ac_link") != null && !TextUtils.isEmpty(dataObj.optString("ac_link"))) {
                    AppConfig.acLink = dataObj.optString("ac_link");
                }
                if (dataObj.optString("privacy_link") != null && !TextUtils.isEmpty(dataObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = dataObj.optString("privacy_link");
                }

                // A missing "data" key throws JSONException, which is caught below before
                // showAdItems runs. Links already copied above stay set.
                JSONArray dataArray = dataObj.getJSONArray("data");
                if (dataArray.length() != 0) {
                    adItems = linkLoader.parseItems(dataArray);
                    AppConfig.exitAds = adItems;
                } else {
                    // An empty array still replaces exitAds with a fresh empty list, so the grid
                    // empties instead of keeping stale items.
                    AppConfig.exitAds = new ArrayList<>();
                    adItems = AppConfig.exitAds;
                }

                showAdItems(adItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onLinksLoaded(ArrayList<AdItem> adItems, boolean exitRequest) {
        // Only exit results are used here. A null list becomes an empty one, so AppConfig.exitAds
        // is never left null by this callback.
        if (exitRequest) {
            AppConfig.exitAds = adItems != null ? adItems : new ArrayList<AdItem>();
            showAdItems(AppConfig.exitAds);
        }
    }

    @Override
    public void onBackPressed() {

        // This activity finishes right after launching ThankYouActivity, so it does not stay
        // around for a result.
        startActivityForResult(new Intent(this, ThankYouActivity.class), 1023);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.second_layout);

        linkLoader = new LinkLoader();
        bindRecyclerView();
        // Three columns, vertical, not reversed. showAdItems attaches it to the recycler view only
        // when it first creates the adapter.
        layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);

        /* start loading after a short delay */
        new Handler().postDelayed(new ExitStartTask(this), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver made in onResume. Unregistering one that was never registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* listen for connectivity changes */
        networkReceiver = new NetworkReceiver(this);
        // A new receiver is created on every resume, so onPause always removes the instance
        // registered last.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Requests fresh links when connected, otherwise shows the cached data.
     */
    public void refreshLinks() {
        // When online, any ads already in AppConfig.exitAds appear at once, and the fresh request
        // replaces them later through onLinksLoaded. When offline, the cached JSON is used
        // instead.
        if (AppConfig.isConnected(this)) {
            if (AppConfig.exitAds.size() > 0) {
                showAdItems(AppConfig.exitAds);
            }
            requestLinks(true);
        } else {
            loadCachedExitData();
        }
    }
}
