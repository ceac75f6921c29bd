// Stand-in for the ad SDK's AudienceNetworkAds (offline: nothing to initialise).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {}

    /**
     * Does nothing; the SDK initialises itself here.
     */
    public static void initialize(Context context) {}
}
