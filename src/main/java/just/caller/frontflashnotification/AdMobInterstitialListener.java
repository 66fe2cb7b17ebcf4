package just.caller.frontflashnotification;

import android.util.Log;

class AdMobInterstitialListener extends com.google.android.gms.ads.b_2 {
    final Power_Activity activity;

    AdMobInterstitialListener(Power_Activity power_Activity) {
        this.activity = power_Activity;
    }

    @Override
    public void a() {
        super.a();
        this.activity.adMobInterstitial = null;
    }

    @Override
    public void a(int i) {
        super.a(i);
        this.activity.adMobInterstitial = null;
        Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
    }

    @Override
    public void c() {
        super.c();
        Log.i("dsityadmobintr", "onAdLeftApplication: ");
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void e() {
        super.e();
    }
}
