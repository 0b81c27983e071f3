/*
 * Process-wide log forwarder. A lazily created singleton passes each message to an optional
 * VDRLogInterface and drops messages until one is assigned.
 */
package com.didichuxing.coordinate.transformation;

public class LogHelper {

    public VDRLogInterface logInterface;

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    public static class SingleHolder {
        public static final LogHelper instance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return SingleHolder.instance;
    }

    public final void log(String s) {
        if (logInterface != null) {
            logInterface.log(s);
        }
    }
}
