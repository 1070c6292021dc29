/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (not the real SDK): a plain request. No ad
 * server is asked, so the network extras it is built with go nowhere.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** Error code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
