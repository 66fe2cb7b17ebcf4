/*
 * Runnable that sets the Advance_Settings adContainer to GONE when run, hiding it and freeing its
 * layout space.
 */
package just.caller.frontflashnotification;

import android.view.View;

class HideViewRunnable implements Runnable {
    final Advance_Settings settings;

    HideViewRunnable(Advance_Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        this.settings.adContainer.setVisibility(View.GONE);
    }
}
