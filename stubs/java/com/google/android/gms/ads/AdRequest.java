// Stand-in for the Google Mobile Ads SDK, which is not served: an ad request, built as the app builds it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
