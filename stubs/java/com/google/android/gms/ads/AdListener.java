// Stand-in for the Google Mobile Ads SDK, which is not served: what an interstitial tells the app.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
