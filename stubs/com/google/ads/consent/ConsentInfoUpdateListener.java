/*
 * Stand-in for the Google consent SDK's ConsentInfoUpdateListener (not the real SDK): the outcome
 * of ConsentInformation.requestConsentInfoUpdate.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
