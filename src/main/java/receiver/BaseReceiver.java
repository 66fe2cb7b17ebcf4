/*
 * Empty abstract BroadcastReceiver base that adds no behaviour of its own.
 */
package receiver;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}
