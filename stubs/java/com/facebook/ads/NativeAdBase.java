// Stand-in for the ad SDK's NativeAdBase: an empty ad whose load completes at once.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Reports the (empty) ad as loaded synchronously. */
    public void loadAd(NativeLoadAdConfig config) {
        // Here onAdLoaded runs before loadAd returns and onError never runs; the SDK reports on a
        // later callback.
        if (config != null && config.listener != null) {
            config.listener.onAdLoaded(this);
        }
    }

    public void unregisterView() {}

    public void destroy() {}

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
