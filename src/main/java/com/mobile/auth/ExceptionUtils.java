package com.mobile.auth;

import android.util.Log;

import com.mobile.auth.gatewayauth.TokenResultListener;

/** Turns exceptions into log text, and runs callbacks so that their failures are only logged. */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** The full stack trace of t. */
    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getStackTrace(Throwable t) {
        return stackTraceOf(t);
    }

    public static String getStackTraceString(Throwable t) {
        return stackTraceOf(t);
    }

    /** One line: the exception class and its message. */
    public static String describe(Throwable t) {
        return t == null ? "" : t.getClass().getName() + ": " + t.getMessage();
    }

    /** Runs the task; an exception it throws is logged, not passed on. */
    public static void runSafely(FailureTask task) {
        if (task == null) {
            return;
        }
        try {
            task.execute();
        } catch (Throwable t) {
            LogUtils2.logError(stackTraceOf(t));
        }
    }

    /** A failure report to hand to the token listener. */
    public abstract static class FailureTask {
        protected final TokenResultListener listener;

        public FailureTask(TokenResultListener listener) {
            this.listener = listener;
        }

        protected abstract void execute();
    }
}
