// Stand-in for the ad SDK's InterstitialAd: loads at once, show() does nothing visible.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {}

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns true after loadAd but displays nothing, unlike the SDK.
     */
    public boolean show() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
