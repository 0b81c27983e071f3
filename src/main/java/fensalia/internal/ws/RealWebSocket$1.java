/*
 * Runnable whose run throws NullPointerException on every call, through throw null.
 */
package fensalia.internal.ws;

class RealWebSocket$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
