/*
 * Shows a full-screen splash with the app icon loaded through Glide, starts a splash-link request
 * and posts FirstSplashTimeout after 4000 ms. onLinksLoaded is empty, so the request's results are
 * not used by this class. Back presses are swallowed, so the screen stays until whatever runs from
 * the timeout.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import just.caller.frontflashnotification.R;
import links.LinkLoader;
import model.AdItem;

public class FirstSplashActivity extends AppCompatActivity implements LinkLoader.LinkListener {

    ImageView splashImage;
    LinkLoader linkLoader;
    RelativeLayout splashLayout;


    private void bindSplashLayout() {
        splashLayout = findViewById(R.id.first_splash_holder);
    }

    private void requestSplashLinks() {
        linkLoader = new LinkLoader();
        // The false flag marks this as a splash request; the callback gets it back and ignores the
        // result.
        linkLoader.load(this, "/app_link/just_call_splash/", false);
    }

    @Override
    public void onBackPressed() {
        /*
         * DO NOTHING
         */
    }

    @Override
    public void onLinksLoaded(ArrayList<AdItem> adItems, boolean exitRequest) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        bindSplashLayout();

        /* request links */
        requestSplashLinks();

        /* now continue with the rest of the object initializations */
        splashImage = findViewById(R.id.first_splash_image);

        // Glide loads the drawable asynchronously and ties the request to this activity's
        // lifecycle.
        Glide.with(FirstSplashActivity.this)
                .load(R.drawable.icon)
                .into(splashImage);

        /*
         * Continue after a timeout
         */
        new Handler().postDelayed(new FirstSplashTimeout(this), 4000);
    }
}
