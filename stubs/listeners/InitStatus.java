/*
 * Stand-in for the ads SDK's initialization status (not the real SDK): handed to
 * InitListener.onComplete; the stand-in has no adapters to report on.
 */
package listeners;

public class InitStatus {
}
