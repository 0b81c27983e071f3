package com.didi.aoe;

/**
 * Stand-in for the native part of the on-device model library (not in this tree). Its file
 * encryption is native only, so it is not available here and callers get an exception.
 */
public final class AoeInterface {
    private AoeInterface() {
    }

    public static void encryptToFile(byte[] data, int length, String filePath) {
        throw new IllegalStateException("native image encryption is not available");
    }
}
