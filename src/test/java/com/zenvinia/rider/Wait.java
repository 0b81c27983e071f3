package com.zenvinia.rider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Waits for what a test checks: runs the main looper's due tasks until the condition holds, up to a wall-clock limit. */
public final class Wait {
    private static final long LIMIT_MS = 30_000;

    private Wait() {}

    /** Returns as soon as {@code done} holds; after {@link #LIMIT_MS} it returns anyway and the test's own check reports. */
    public static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
