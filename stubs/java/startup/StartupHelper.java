// Stand-in for the start-up tracking SDK behind startup.StartupHelper, which can't be had: it tracks nothing.
package startup;

import android.app.Activity;

public class StartupHelper {
    public static void start(Activity activity) {
    }
}
