/*
 * Wraps the teemo_android native library: the static block loads it, doInit runs native init, and
 * getLocalIPStack asks it for the local IP stack. A load failure, an init exception or a non-zero
 * init result sets enable to false, and after that both methods skip native code.
 */
package com.didiglobal.teemo;

import android.content.Context;

import com.didiglobal.teemo.util.Logger;

class TeemoJni {

    private static final String tag = "TeemoJni";

    private static boolean enable = true;

    public TeemoJni() {
    }

    static {
        try {
            System.loadLibrary("teemo_android");
        } catch (Throwable e) {
            enable = false;
            Logger.e(tag, "load so error", e);
        }
    }


    private Object callback0(int type, int level, String msg, byte[] data) {
        // Only type 0 is handled, by logging msg; every call returns null.
        if (type == 0) {
            Logger.i(msg);
        }
        return null;
    }

    // type 0: log
    public Object callback(int type, int level, String msg, byte[] data) {
        try {
            System.out.println("jdoe::: callback " + msg);
            return callback0(type, level, msg, data);
        } catch (Throwable e) {
            // 忽略
        }
        return null;
    }

    public void doInit(Context c) {
        if (!enable) {
            return;
        }
        int ret = -1;
        try {
            ret = init(c);
        } catch (Throwable e) {
            Logger.e(tag, "init error", e);
        }
        if (ret != 0) {
            enable = false;
        }
    }

    public int getLocalIPStack() {
        if (!enable) {
            // 1 is the fallback result when the wrapper is disabled or when detection throws.
            return 1;
        }
        try {
            return localIPStackDetect();
        } catch (Throwable e) {
            Logger.e(tag, "get ip stack error", e);
        }
        return 1;
    }

    public native int init(Context context);

    public native int localIPStackDetect();

}
