/*
 * Stand-in for the ads SDK's initialization listener (not the real SDK): told when
 * MobileAds.initialize has completed.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
