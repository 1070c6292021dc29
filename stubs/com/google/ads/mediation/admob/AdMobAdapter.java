/*
 * Stand-in for the Google Mobile Ads SDK's AdMobAdapter (not the real SDK): only the class that
 * network extras of an AdRequest are keyed by.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
