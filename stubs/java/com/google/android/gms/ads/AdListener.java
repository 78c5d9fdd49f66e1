// Stand-in for the ad service's listener (com.google.android.gms.ads); the stand-in ads never call onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
