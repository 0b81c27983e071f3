package com.didi.security;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class Init {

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
