/*
 * Runnable whose run does nothing; the Main2Activity it holds is not used here.
 */
package just.caller.frontflashnotification;

class EmptyRunnable implements Runnable {
    final Main2Activity activity;

    EmptyRunnable(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
