/*
 * Worker for one link fetch: downloads the whole response body, parses it, caches the raw JSON and
 * updates the static links in AppConfig, then posts the items to the main thread. Items are parsed
 * before anything is stored, so a body that is not an object with a "data" array changes nothing.
 */
package links;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

import config.AppConfig;
import model.AdItem;

class LinkRequest implements Runnable {
    final LinkLoader loader;
    final LinkLoader.LinkListener listener;
    final Context context;
    final String url;
    final boolean exitRequest;

    LinkRequest(LinkLoader loader, LinkLoader.LinkListener listener, Context context, String url, boolean exitRequest) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.exitRequest = exitRequest;
    }

    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String json;
            try {
                InputStream in = connection.getInputStream();
                // The \A delimiter makes the Scanner return the entire stream as one token; an
                // empty body makes next() throw, which the outer catch absorbs.
                json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                // Runs whether or not reading succeeded, so the connection is closed on every
                // path.
                connection.disconnect();
            }

            JSONObject dataObj = new JSONObject(json);
            ArrayList<AdItem> adItems = loader.parseItems(dataObj.getJSONArray("data"));

            // Cached under "exit_json" or "splash_json" depending on the request type, readable
            // later through AppConfig.getCachedJson.
            context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit()
                    .putString(exitRequest ? "exit_json" : "splash_json", json).commit();
            AppConfig.acLink = dataObj.optString("ac_link");
            AppConfig.privacyLink = dataObj.optString("privacy_link");

            // The listener is reached on the main looper, so it can update views directly.
            new Handler(Looper.getMainLooper()).post(new LinkDelivery(this, adItems));
        } catch (Exception e) {
            // no links: leave the lists as they are
        }
    }
}
