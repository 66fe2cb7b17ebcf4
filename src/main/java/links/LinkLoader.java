/*
 * Starts a background request for the ad-link list and turns the response's "data" array into
 * AdItem objects; results reach the listener through LinkRequest and then LinkDelivery on the main
 * thread.
 */
package links;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import model.AdItem;

public class LinkLoader {

    public interface LinkListener {
        void onLinksLoaded(ArrayList<AdItem> adItems, boolean exitRequest);
    }

    /* fetches the server's links off the main thread; on failure nothing changes */
    public <T extends Context & LinkListener> void load(T listener, String path, boolean exitRequest) {
        String url = AppConfig.getLinkServer(listener) + path;
        new Thread(new LinkRequest(this, listener, listener.getApplicationContext(), url, exitRequest)).start();
    }

    /**
     * Missing fields become empty strings through optString; an element that is not an object
     * throws JSONException, which stops the whole parse.
     */
    public ArrayList<AdItem> parseItems(JSONArray dataArray) throws JSONException {
        ArrayList<AdItem> adItems = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            adItems.add(new AdItem(item.optString("app_name"), item.optString("app_icon"), item.optString("app_link")));
        }
        return adItems;
    }
}
