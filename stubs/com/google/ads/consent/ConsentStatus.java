/*
 * Stand-in for the Google consent SDK's ConsentStatus (not the real SDK): the user's ad consent.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
