/*
 * A Thread subclass whose run method throws from its try block and again from its catch.
 */
package com.didi.vdr.TraceSensorData;

class HttpPostThread extends Thread {

    // Always ends with a NullPointerException.
    @Override
    public final void run() {
        try {
            throw null;
        } catch (Throwable e) {
            throw null;
        }
    }

}
