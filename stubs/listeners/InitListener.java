/*
 * Stand-in for the ads SDK's initialization listener (not the real SDK): told when
 * ads.AdsInitializer.initialize has completed.
 */
package listeners;

public interface InitListener {

    void onComplete(InitStatus status);
}
