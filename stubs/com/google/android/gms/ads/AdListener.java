/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (not the real SDK): told when an ad load
 * fails, which with this stand-in is every load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
