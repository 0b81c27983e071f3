/*
 * Stand-in for ShadowHook (com.bytedance.shadowhook, served by no registry here), a native inline-hook
 * library. Its native part is not present, so init reports that it could not start.
 */
package com.bytedance.shadowhook;

public final class ShadowHook {
    public static final int ERRNO_OK = 0;
    public static final int ERRNO_LOAD_LIBRARY_EXCEPTION = 100;

    private ShadowHook() {
    }

    public static int init() {
        return ERRNO_LOAD_LIBRARY_EXCEPTION;
    }
}
