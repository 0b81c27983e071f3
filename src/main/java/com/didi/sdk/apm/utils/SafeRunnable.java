/*
 * Runs the task held in the package-visible field and swallows any Exception it throws. The stack
 * trace is printed only when DebugUtils is enabled.
 */
package com.didi.sdk.apm.utils;

final class SafeRunnable implements Runnable {

    Runnable task;

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Exception e) {
            if (DebugUtils.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

}
