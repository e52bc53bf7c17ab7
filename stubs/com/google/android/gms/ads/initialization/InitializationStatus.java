// Stand-in for Google Mobile Ads' InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (an ad service that cannot be reached here):
 * handed to the initialization listener; no adapters.
 */
public class InitializationStatus {
}
