/*
 * Process-wide singleton that forwards info and warn messages to a pluggable VDRLogInterface.
 * Messages are dropped while no interface is set.
 */
package com.didi.vdr;

public class LogHelper {
    private LogHelper() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is created only once.
     */
    private static class SingleHolder {
        private static LogHelper instance = new LogHelper();
    }

    public static LogHelper getInstance() {
        return SingleHolder.instance;
    }

    private VDRLogInterface logInterface;

    public final void setLogInterface(VDRLogInterface logInterface) {
        this.logInterface = logInterface;
    }

    public final void info(String s) {
        if(logInterface != null) {
            logInterface.info(s);
        }
    }

    public final void warn(String s) {
        if(logInterface != null) {
            logInterface.warn(s);
        }
    }
}
