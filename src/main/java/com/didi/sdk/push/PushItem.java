package com.didi.sdk.push;

/** Stands in for the push library's connection settings entry (the protocol list in the push setting). */
public final class PushItem {

    /** Whether the connection tries an IPv6 address first. */
    public static volatile boolean connectIpv6First = false;

    private PushItem() {
    }

    /** How a protocol entry's native library is loaded. */
    public interface LoadType {
        int LOAD_FROM_NAME = 0;
        int LOAD_FROM_PATH = 1;
    }
}
