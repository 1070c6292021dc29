/*
 * Stand-in for the event-reporting service's start-up task (not the real service): there is no
 * backend to contact, so it does nothing.
 */
package service;

public class StartupTask {

    public static void execute() {
    }
}
