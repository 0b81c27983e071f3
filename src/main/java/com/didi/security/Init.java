package com.didi.security;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class Init {

    /**
     * Stand-in: the encoded string table and its decoder are not in the tree. The strings that
     * callers read through them stay hidden here: the table is empty and nothing is decoded, so a
     * caller gets null (a library load with it fails and is logged, as a missing library is).
     */
    public static final byte[] encodedData = new byte[0];

    public static String decodeString(byte[] data, int offset, int length, int key) {
        return null;
    }

    /**
     * Catches Throwable so a failed native library load is logged, not thrown.
     */
    public static void init()
    {
        try
        {
            System.loadLibrary("quiet");
        }
        catch(Throwable t)
        {
            SystemUtils.log(Log.ERROR, "WsgQuiet", "load elf error "+t, t);
        }
    }
}
