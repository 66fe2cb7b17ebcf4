/*
 * Holds process-wide static settings (the two server links, the splash and exit ad lists, an
 * optional server address) plus helpers that read the "FlashOnCall" preferences and the current
 * network state. The static fields are shared by every screen; acLink and privacyLink are written
 * by LinkRequest on its worker thread.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import just.caller.frontflashnotification.R;
import model.AdItem;

public class AppConfig {

    public static String acLink;
    public static String privacyLink;

    public static ArrayList<AdItem> splashAds = new ArrayList<>();
    public static ArrayList<AdItem> exitAds = new ArrayList<>();

    /* the link server's address; when null, R.string.link_server is used */
    public static String linkServer;

    public static String getLinkServer(Context context) {
        return linkServer != null ? linkServer : context.getString(R.string.link_server);
    }

    /**
     * Gives an empty string, not null, when nothing is stored under the key, e.g. "splash_json" or
     * "exit_json" as written by LinkRequest.
     */
    public static String getCachedJson(Context context, String key) {
        return context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
