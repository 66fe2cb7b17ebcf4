/*
 * Robolectric tests of the launch and exit screens: the first and second splash, the today-apps
 * list, the exit list and the thank-you screen. Most tests start a LinkServer on a local port and
 * point AppConfig.linkServer at it. AppConfig keeps its links and ad lists in static fields, so
 * setUp and tearDown reset them, and tearDown also stops the server, keeping one test's data out
 * of the next. Replies come from background threads through the main looper, so poll idles it in
 * real time until a condition holds. The offline and unreachable cases check the JSON cached in
 * the "FlashOnCall" preferences instead.
 */
package just.caller.frontflashnotification.splashexit.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import config.AppConfig;
import just.caller.frontflashnotification.MainActivity;
import just.caller.frontflashnotification.R;
import linkserver.LinkServer;

/** The launch and exit screens against the stand-in link server (stubs/server/linkserver). */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * JSON in the shape the screens read: an ac_link and a data array with one app that has a
     * name, an empty icon and a link. The offline test expects one cell named "Cached App" and
     * acLink taken from it.
     */
    static final String CACHED = "{\"ac_link\": \"market://search?q=cached\", \"data\": [{\"app_name\": \"Cached App\","
            + " \"app_icon\": \"\", \"app_link\": \"market://details?id=cached\"}]}";

    Application app;
    LinkServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resetConfig();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        resetConfig();
    }

    /**
     * Static fields outlive a test, so they are cleared before and after each one; an empty list
     * stands for no ads yet.
     */
    static void resetConfig() {
        AppConfig.acLink = null;
        AppConfig.privacyLink = null;
        AppConfig.splashAds = new ArrayList<>();
        AppConfig.exitAds = new ArrayList<>();
        AppConfig.linkServer = null;
    }

    /**
     * Port 0 lets the system pick a free port, so the URL is built from server.port() rather than
     * from the argument.
     */
    void startServer(int port) throws Exception {
        server = LinkServer.start(port);
        AppConfig.linkServer = "http://localhost:" + server.port();
    }

    /* the links come from a background thread through the main looper: idle until done or timeout */
    static boolean poll(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The deadline is in wall-clock time because the server threads run in real time while the
        // looper's clock is virtual. The condition is checked once more after each idle before the
        // timeout is tested, and a timeout returns false for the caller to assert.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * A grid with no adapter yet, before any reply, counts as 0.
     */
    static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    static String firstName(RecyclerView grid) {
        // RecyclerView creates view holders only after measure and layout, so an exact 1080 by
        // 1920 pass is needed for position 0 to have a holder to read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) cell.findViewById(R.id.ad_name)).getText().toString();
    }

    /* on a device the sticky CONNECTIVITY_ACTION reaches the receiver when it registers; here the test sends it */
    SecondSplashActivity launchSecondSplash() {
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstSplashOpensSecondSplashAfterFourSeconds() throws Exception {
        startServer(0);
        long created = SystemClock.uptimeMillis(); // setup() moves the clock a little while it lays out
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();

        // Idles to 3999 ms after the clock reading taken before setup. For example, if setup moved
        // the clock 16 ms, this idles 3983 ms and nothing has started yet. One more ms then
        // reaches 4000 and must start SecondSplashActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(first).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // its own link request ends inside this test
        assertTrue(poll(() -> !AppConfig.getCachedJson(app, "splash_json").isEmpty(), 5000));
    }

    @Test
    public void secondSplashShowsServerAppsAndSendsGmOnceAcrossLaunches() throws Exception {
        startServer(8790); // R.string.splash_gms_request_link
        // A paused executor holds AsyncTask work until runAll, so the test decides when those
        // tasks run.
        PausedExecutorService asyncTasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);

        SecondSplashActivity splash = launchSecondSplash();
        asyncTasks.runAll();
        RecyclerView grid = splash.findViewById(R.id.splash_rv);
        // The server's list must fill the grid with 3 apps and AppConfig.exitAds with 3 entries,
        // and the server must have counted one gmHits request.
        assertTrue(poll(() -> count(grid) == 3 && AppConfig.exitAds.size() == 3, 5000));
        assertEquals("Sample Notes", firstName(grid));
        assertEquals(1, server.gmHits());

        // A second launch of the splash must not send that request again, so gmHits stays 1.
        launchSecondSplash();
        asyncTasks.runAll();
        assertEquals(1, server.gmHits());
    }

    @Test
    public void secondSplashButtonsOpenMarketAndMainActivity() {
        // No server is needed, because these buttons use fixed targets: the store page of the
        // app's own package, and MainActivity for request code 1020.
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();

        splash.findViewById(R.id.third_splash_layout).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        splash.findViewById(R.id.today_app_layout).performClick();
        ShadowActivity.IntentForResult main = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(1020, main.requestCode);
    }

    @Test
    public void rateButtonOpensTodayAppsListingServerApps() throws Exception {
        // Waits for the server list, then the rate button must open TodayAppsActivity, whose list
        // shows the same 3 apps.
        startServer(0);
        SecondSplashActivity splash = launchSecondSplash();
        RecyclerView grid = splash.findViewById(R.id.splash_rv);
        assertTrue(poll(() -> count(grid) == 3 && AppConfig.exitAds.size() == 3, 5000));

        splash.findViewById(R.id.rate_layout).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TodayAppsActivity.class.getName(), next.getComponent().getClassName());

        TodayAppsActivity today = Robolectric.buildActivity(TodayAppsActivity.class, next).setup().get();
        ListView list = today.findViewById(R.id.today_apps_list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Sample Weather", ((TextView) row.findViewById(R.id.rate_row_title)).getText().toString());

        // Clicking row 1 must open that app's market link, taken from the server data.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(today).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.sampleweather", open.getDataString());
    }

    @Test
    public void exitShowsServerListAndBackLeadsToThankYou() throws Exception {
        startServer(0);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        RecyclerView list = exit.findViewById(R.id.rv_second);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // ExitStartTask
        assertTrue(poll(() -> count(list) == 3, 5000));
        assertEquals("Sample Notes", firstName(list));

        exit.onBackPressed();
        ShadowActivity.IntentForResult thanks = shadowOf(exit).getNextStartedActivityForResult();
        assertEquals(ThankYouActivity.class.getName(), thanks.intent.getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks.intent).setup().get();
        thankYou.findViewById(R.id.more_button).performClick();
        Intent more = shadowOf(thankYou).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Example+Apps", more.getDataString());

        thankYou.findViewById(R.id.back_button).performClick();
        assertTrue(thankYou.isFinishing());
    }

    @Test
    public void offlineScreensShowCachedJson() throws Exception {
        // A null active network makes the screens treat the device as offline, so they must show
        // the cached JSON stored just below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit()
                .putString("splash_json", CACHED).putString("exit_json", CACHED).commit();

        SecondSplashActivity splash = launchSecondSplash();
        RecyclerView grid = splash.findViewById(R.id.splash_rv);
        assertEquals(1, count(grid));
        assertEquals("Cached App", firstName(grid));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = exit.findViewById(R.id.rv_second);
        assertEquals(1, count(list));
        assertEquals("Cached App", firstName(list));
        assertEquals("market://search?q=cached", AppConfig.acLink);
    }

    @Test
    public void unreachableServerLeavesScreensEmpty() throws Exception {
        // Binds a free port and closes it at once, so requests to that port find nothing listening
        // and fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AppConfig.linkServer = "http://localhost:" + closed.getLocalPort();

        SecondSplashActivity splash = launchSecondSplash();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = splash.findViewById(R.id.splash_rv);
        RecyclerView list = exit.findViewById(R.id.rv_second);
        // The condition never holds, so this only idles the looper for about 500 real ms while the
        // failing requests end.
        poll(() -> false, 500);

        assertEquals(0, count(grid));
        assertEquals(0, count(list));
        // An empty cache shows that a failed request stores nothing.
        assertEquals("", AppConfig.getCachedJson(app, "splash_json"));
    }
}
