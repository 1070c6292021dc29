/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not the real SDK): events of
 * a full-screen ad. The stand-in never shows an ad, so nothing calls these.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
