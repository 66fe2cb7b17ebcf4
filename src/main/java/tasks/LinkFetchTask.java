/*
 * Background task that opens the first given URL and reads only the response code, discarding the
 * body and any error; it always returns null and delivers no result.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class LinkFetchTask extends AsyncTask<String, Void, Void> {
    final Context context;

    public LinkFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... links) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(links[0]).openConnection();
            // Asking for the response code is what makes the connection send the request.
            connection.getResponseCode();
        } catch (Exception e) {
            // ignored
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
