/*
 * Splash hub: a full-screen screen with a three-column grid of splash ads and three tap targets.
 * It loads a Facebook interstitial in onCreate and a new Google interstitial on every onResume.
 * onCreate posts SecondSplashTimeout after 5000 ms, handles a one-time "gm" request kept in shared
 * preferences, and either asks for permissions or starts StartupHelper. showNextScreen picks live
 * or cached splash data. onLinksLoaded stores results in AppConfig.splashAds or AppConfig.exitAds
 * according to the exitRequest flag. A result of 101 from the MainActivity launch moves on to
 * ExitActivity, and back presses are ignored.
 */
package just.caller.frontflashnotification.splashexit.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ratings.SplashAdapter;
import config.AppConfig;
import just.caller.frontflashnotification.MainActivity;
import just.caller.frontflashnotification.R;
import links.LinkLoader;
import model.AdItem;
import receiver.NetworkReceiver;
import startup.StartupHelper;
import tasks.LinkFetchTask;

public class SecondSplashActivity extends AppCompatActivity implements LinkLoader.LinkListener, View.OnClickListener {

    private SplashAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private NetworkReceiver networkReceiver;
    private LinkLoader linkLoader;

    com.google.android.gms.ads.InterstitialAd gmsInterstitial;
    InterstitialAd facebookAd;

    private RelativeLayout thirdSplashLayout, todayAppsLayout, rateLayout;
    RelativeLayout bannerLayout;
    ImageView iconImage;

    /**
     * Read only in handleGmFlag. It is never assigned here, so it stays 0 and the first-run branch
     * depends only on the stored flag.
     */
    private int launchState;

    String gmFlag;
    /**
     * These are static, so every instance shares them, and each handleGmFlag call reassigns them.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    // ADMOB / GMS
    private void showGmsInterstitial() {
        // If the ad has not finished loading, nothing is shown and nothing is queued for later.
        if (gmsInterstitial != null && gmsInterstitial.isLoaded()) {
            gmsInterstitial.show();
        }
    }

    private void loadFacebookAd() {
        // loadAd is asynchronous and callbacks go to FacebookAdListener. onDestroy relies on this
        // object having been created here.
        facebookAd = new InterstitialAd(this, getString(R.string.placement_id_Interstitial));
        facebookAd.setAdListener(new FacebookAdListener(this));
        facebookAd.loadAd();
    }

    /*
     * show from cached data - used for offline support
     */
    private void loadCachedSplashData() {
        // Same cached-data path as the exit screen, but reading "splash_json" and writing
        // AppConfig.splashAds. linkLoader is created in onCreate, so this must not run before
        // that.
        String json = AppConfig.getCachedJson(SecondSplashActivity.this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<AdItem> adItems;
                JSONObject dataObj = new JSONObject(json);

                if (dataObj.optString("ac_link") != null && !TextUtils.isEmpty(dataObj.optString("ac_link"))) {
                    AppConfig.acLink = dataObj.optString("ac_link");
                }
                if (dataObj.optString("privacy_link") != null && !TextUtils.isEmpty(dataObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = dataObj.optString("privacy_link");
                }

                JSONArray dataArray = dataObj.getJSONArray("data");
                if (dataArray.length() != 0) {
                    adItems = linkLoader.parseItems(dataArray);
                    AppConfig.splashAds = adItems;
                } else {
                    AppConfig.splashAds = new ArrayList<>();
                    adItems = AppConfig.splashAds;
                }

                showAdItems(adItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadGmsInterstitial(Context context) {
        // Each call builds a new interstitial and replaces the previous one. The ad unit ID comes
        // from resources.
        gmsInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        // set the ad unit ID
        gmsInterstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        gmsInterstitial.loadAd(adRequest);
        gmsInterstitial.setAdListener(new GmsAdListener(this));
    }

    private void showAdItems(ArrayList<AdItem> items) {
        // The grid is made visible on every call, even for an empty list.
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new SplashAdapter(this, items);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(items);
        }
    }

    private void requestLinks(boolean exitRequest) {
        if (exitRequest) {
            linkLoader.load(this, "/app_link/just_call_exit/", true);
        } else {
            linkLoader.load(this, "/app_link/just_call_splash/", false);
        }
    }

    // one-time gm request, tracked by the "gm" preference
    private void handleGmFlag(String gmRequestLink) {
        // The preferences file is named after the package. Trace: on a first launch offline, ""
        // becomes "0" and no request is sent. On the next launch online, "0" sends the request and
        // stores "1". After that, "1" skips the request.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");

        if (launchState == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmFlag = prefs.getString("gm", "");
        }

        if (AppConfig.isConnected(SecondSplashActivity.this)) {
            try {
                if (gmFlag.equals("0")) {
                    // The task uses the application context, not the activity. The flag flips to
                    // "1" as soon as the task starts, whatever the outcome of the request.
                    new LinkFetchTask(getApplicationContext()).execute(gmRequestLink);

                    /* flip the flag to 1 so the request is sent only once */
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.splash_rv);
        recyclerView.setFocusable(false);


        // init the clickable layouts
        thirdSplashLayout = findViewById(R.id.third_splash_layout);
        // All three layouts share this activity as their listener, and onClick tells them apart by
        // view id.
        thirdSplashLayout.setOnClickListener(this);

        todayAppsLayout = findViewById(R.id.today_app_layout);
        todayAppsLayout.setOnClickListener(this);

        rateLayout = findViewById(R.id.rate_layout);
        rateLayout.setOnClickListener(this);
    }

    private void requestPermissions() {
        // Asks for four permissions with request code 1. onCreate calls initTracking only when
        // both storage permissions were already granted at launch.
        ActivityCompat.requestPermissions(SecondSplashActivity.this,
                new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, READ_PHONE_STATE},
                1);
    }


    @Override
    public void onLinksLoaded(ArrayList<AdItem> adItems, boolean exitRequest) {
        // Exit results are only stored for later, while splash results are stored and shown. A
        // null list becomes an empty one in both cases.
        if (exitRequest) {
            AppConfig.exitAds = adItems != null ? adItems : new ArrayList<AdItem>();
        } else {
            AppConfig.splashAds = adItems != null ? adItems : new ArrayList<AdItem>();
            showAdItems(AppConfig.splashAds);
        }
    }

    public void openMarket(String url) {
        /* open the given link, e.g. a market page */
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app can handle the URI, ActivityNotFoundException is caught and a toast is
            // shown instead of a crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // when third splash finishes
        if (requestCode == 1020 && resultCode == 101) {
            Intent intent = new Intent(SecondSplashActivity.this, ExitActivity.class);
            startActivityForResult(intent, 1023);
            finish();
        }

        // when exit screen finishes
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        /*
         * DO NOTHING
         */
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);

        /* show the banner layout */
        bannerLayout = findViewById(R.id.banner_layout);
        bannerLayout.setVisibility(View.VISIBLE);

        /*
         * Continue after a timeout
         */
        new Handler().postDelayed(new SecondSplashTimeout(this), 5000);

        /* load the Facebook interstitial */
        loadFacebookAd();

        /* init links */
        linkLoader = new LinkLoader();

        // init gm's and check for it
        handleGmFlag(getResources().getString(R.string.splash_gms_request_link));

        // initViews needs the content view set above. layoutManager must exist before showAdItems
        // first creates the adapter.
        initViews();
        layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);

        // Only the two storage permissions decide this branch, while requestPermissions also asks
        // for camera and phone state.
        if (!hasStoragePermissions()) {
            requestPermissions();
        } else {
            initTracking();
        }


        /* now continue with the rest of the object initializations */
        iconImage = findViewById(R.id.splash_icon);

        Glide.with(SecondSplashActivity.this)
                .load(R.drawable.bg)
                .into(iconImage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registration in onResume; unregistering without a prior registration throws.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // load gm's ads here
        loadGmsInterstitial(this);

        /* listen for connectivity changes */
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // facebookAd is set in onCreate, so this depends on onCreate having reached
        // loadFacebookAd.
        facebookAd.destroy();
        super.onDestroy();
    }

    public boolean hasStoragePermissions() {
        // True only if both write and read external storage are granted; camera and phone state
        // are not checked.
        return ((ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED));
    }

    public void initTracking() {
        /* STARTUP HELPER */
        StartupHelper.start(this);
    }

    @Override
    public void onClick(View v) {
        // Going by the code: third_splash_layout opens this app's market page, today_app_layout
        // launches MainActivity with request code 1020, and rate_layout opens TodayAppsActivity.
        switch (v.getId()) {
            case R.id.third_splash_layout:
                /* go to play store for rating the app */
                openMarket("market://details?id=" + getPackageName());
                break;
            case R.id.today_app_layout:
                Intent intent = new Intent(SecondSplashActivity.this, MainActivity.class);
                startActivityForResult(intent, 1020);

                // Shows the Google interstitial right after starting MainActivity, but only if it
                // has already loaded.
                showGmsInterstitial();
                break;
            case R.id.rate_layout:
                /* go to today apps view */
                Intent todayAppsIntent = new Intent(SecondSplashActivity.this, TodayAppsActivity.class);
                startActivity(todayAppsIntent);
                break;
        }
    }

    /**
     * Requests fresh links when connected, otherwise shows the cached data.
     */
    public void showNextScreen() {
        // When online, a splash request is sent and any stored splashAds are shown at once; if
        // none are stored, a second splash request follows. Exit links are requested only while
        // AppConfig.exitAds is empty, which ExitActivity.refreshLinks reads later. When offline,
        // the cached splash JSON is used.
        if (AppConfig.isConnected(this)) {
            requestLinks(false);
            if (AppConfig.splashAds.size() > 0) {
                showAdItems(AppConfig.splashAds);
            } else {
                requestLinks(false);
            }
            if (AppConfig.exitAds.size() <= 0) {
                requestLinks(true);
            }
        } else {
            loadCachedSplashData();
        }
    }
}
