package com.didi.map.sctxcommonlib.config;

public class DidiSCTXConfig {
    /**
     * Public mutable statics, so a change here affects every later reader.
     */
    public static int timeout = 15000;
    public static boolean enabled = true;
}
