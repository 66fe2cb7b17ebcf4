/*
 * Lists the splash ad apps from AppConfig.splashAds in a ListView through RatingAdapter and opens
 * the tapped app's link with a VIEW intent.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ratings.RatingAdapter;
import config.AppConfig;
import just.caller.frontflashnotification.R;

public class TodayAppsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView appsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_apps);

        appsList = findViewById(R.id.today_apps_list);
        appsList.setAdapter(new RatingAdapter(this, AppConfig.splashAds));
        appsList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Finds the item by position in AppConfig.splashAds, which matches the adapter's rows only
        // while that list keeps the order and size it had when the adapter was set.
        Uri uri = Uri.parse(AppConfig.splashAds.get(position).getLink());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
