package com.zenvinia.rider;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's part of the test run (named in the pom's surefire listener): each test's application
 * installs the app's crash handler over the JVM-wide default one, wrapping the one before it. On a
 * device one process has one application; here the handler the run started with is put back after
 * each test, so handlers don't pile up across tests.
 */
public class DefaultHandlerReset extends RunListener {

    private final Thread.UncaughtExceptionHandler initial = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(initial);
    }
}
