/*
 * Runnable that gives the running thread a fixed name while execute runs, then puts the earlier
 * name back.
 */
package fensalia.internal;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String format, Object... args) {
        // Locale.US keeps the numbers in the name the same whatever the device locale is.
        this.name = String.format(Locale.US, format, args);
    }

    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);

        try {
            this.execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }

    }

    public abstract void execute();
}
