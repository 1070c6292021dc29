/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (not the real SDK): the
 * outcome of InterstitialAd.load, which with this stand-in is always a failed load.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
