/*
 * Stand-in for the ads SDK's initialization status (not the real SDK): handed to
 * OnInitializationCompleteListener.onInitializationComplete; the stand-in has no adapters to report
 * on.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
