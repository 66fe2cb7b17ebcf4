/*
 * Exit-screen list adapter that inherits every row, binding and click behaviour from SplashAdapter
 * unchanged.
 */
package app.ratings;

import android.app.Activity;

import java.util.ArrayList;

import model.AdItem;

public class ExitAdapter extends SplashAdapter {

    public ExitAdapter(Activity activity, ArrayList<AdItem> items) {
        super(activity, items);
    }
}
