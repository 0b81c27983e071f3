package com.zenvinia.rider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.Predicate;

/** Waits for what a test checks: runs the main looper's due tasks until the condition holds, up to a wall-clock limit. */
public final class Wait {
    private static final long LIMIT_MS = 30_000;

    private Wait() {}

    /** A condition that may throw (e.g. {@code server.takeRequest(...)}); a thrown exception fails the wait unchecked. */
    public interface Check {
        boolean holds() throws Exception;
    }

    /** Waits for the threads of this name that run now (such as a start's toggle fetch) to end, each up to the limit. */
    public static void threadsEnd(String name) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (name.equals(t.getName())) t.join(LIMIT_MS);
        }
    }

    /** A value that may throw while it is taken. */
    public interface Get<T> {
        T get() throws Exception;
    }

    /** Returns as soon as {@code done} holds; after {@link #LIMIT_MS} it returns anyway and the test's own check reports. */
    public static boolean until(Check done) {
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.holds()) return true;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for a value: takes {@code get} after each idle until {@code done} holds for it; returns the last one taken. */
    @SuppressWarnings("unchecked")
    public static <T> T until(Get<T> get, Predicate<T> done) {
        Object[] last = new Object[1];
        until(() -> done.test((T) (last[0] = get.get())));
        return (T) last[0];
    }
}
