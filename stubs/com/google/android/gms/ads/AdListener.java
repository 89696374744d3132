// Stand-in for the ad SDK's listener: the ad stand-ins call onAdFailedToLoad for every load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
