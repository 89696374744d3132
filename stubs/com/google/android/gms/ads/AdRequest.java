// Stand-in for the ad SDK (an ad service, not served here): no ad network is reachable, so every
// load fails as one with no ad would.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
