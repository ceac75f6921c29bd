// Stand-in for the ad SDK's Ad interface (the object handed to listeners).
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad interface, which declares destroy and getPlacementId.
 */
public interface Ad {
}
