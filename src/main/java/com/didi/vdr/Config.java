package com.didi.vdr;

/**
 * VDR settings read when the location plugins start.
 */
public class Config {

    /** Whether the ESKF engine runs in its reduced ("min system") mode. */
    public static boolean isNeedUseEskfMinSystem = false;
}
