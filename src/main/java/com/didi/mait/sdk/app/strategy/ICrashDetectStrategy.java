package com.didi.mait.sdk.app.strategy;

/**
 * Tells whether the app's previous run ended in a crash, so a bundle installed in that run can be
 * treated with care.
 */
public interface ICrashDetectStrategy {
    boolean isLastCrashed();
}
