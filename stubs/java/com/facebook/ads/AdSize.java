// Stand-in for the ad SDK's AdSize (banner height in dp).
package com.facebook.ads;

public final class AdSize {

    /**
     * Only this size exists here; the SDK defines others.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
