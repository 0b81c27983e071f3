package com.zenvinia.rider;

import java.util.Collection;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's part of the test run (named in the pom's surefire listener): each test's application
 * installs the app's crash handler over the JVM-wide default one, wrapping the one before it. On a
 * device one process has one application; here the handler the run started with is put back after
 * each test, so handlers don't pile up across tests. For the same reason the unified login's
 * listener list, which each application's start (CoreLoginFacade.init) and its pages fill, is
 * emptied after each test: else every earlier application's forwarder would hand a sign-in to
 * every listener again. And the sign-in is dropped: the login store keeps the first application
 * as its context, so a ticket a test left there would be read by the next test's start (which
 * counts a signed-in user as fully authorized), where a new process has fresh data and no ticket.
 */
public class DefaultHandlerReset extends RunListener {

    private final Thread.UncaughtExceptionHandler initial = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testFinished(Description description) {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        if (app != null && app != initial) {
            try { // the app's classes as the test's sandbox loaded them
                Class<?> listeners = Class.forName("com.didi.unifylogin.listener.ListenerManager", false, app.getClass().getClassLoader());
                ((Collection<?>) listeners.getField("loginListeners").get(null)).clear();
                Class<?> store = Class.forName("com.didi.unifylogin.store.LoginStore", false, listeners.getClassLoader());
                store.getMethod("setTicket", String.class).invoke(store.getMethod("getInstance").invoke(null), (Object) null);
            } catch (ReflectiveOperationException e) {
                // not loaded in this sandbox: nothing to empty
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(initial);
    }
}
