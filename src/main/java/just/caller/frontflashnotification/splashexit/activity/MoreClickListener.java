/*
 * Opens the link held in AppConfig.acLink with a VIEW intent; LinkRequest sets that field from the
 * server's "ac_link" value.
 */
package just.caller.frontflashnotification.splashexit.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.AppConfig;

class MoreClickListener implements View.OnClickListener {
    final ThankYouActivity activity;

    MoreClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.acLink)));
    }
}
