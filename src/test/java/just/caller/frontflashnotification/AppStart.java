package just.caller.frontflashnotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start in its host: does what Android does for the launcher, and no more.
 * Not part of the test run (README: mvn -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission library's provider is set up before the first screen, as a launched
        // process would have it.
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows each screen to the next activity it starts, beginning with the launcher intent.
        // It stops when a screen starts nothing, or starts an intent with no component, such as a
        // market link.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> activity = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println(activity.getSimpleName());
            Robolectric.buildActivity(activity, next).setup();
            // Ten seconds of looper time let delayed posts run, so a screen that moves on after a
            // timer is followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Only the first activity each screen starts is taken.
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
