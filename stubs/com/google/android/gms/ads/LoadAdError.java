/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (not the real SDK): the error a failed
 * load reports. The stand-in's loads always fail with noFill().
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error of a load that found no ad: no ad server is reachable from this stand-in. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: no ad to show.");
    }
}
