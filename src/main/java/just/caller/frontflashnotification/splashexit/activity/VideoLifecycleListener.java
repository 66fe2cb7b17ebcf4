/*
 * Video lifecycle callbacks for ThankYouActivity that override nothing, so every video event keeps
 * the library's default behaviour.
 */
package just.caller.frontflashnotification.splashexit.activity;

import com.google.android.gms.ads.VideoController;

class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    final ThankYouActivity activity;

    VideoLifecycleListener(ThankYouActivity activity) {
        this.activity = activity;
    }
}
