// Stand-in for the ad SDK's AdError (never raised by the offline stand-in).
package com.facebook.ads;

/**
 * Carries only a message; the SDK's AdError also has an error code.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
