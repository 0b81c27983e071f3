/*
 * Java bindings to the native "omgmotion" library that holds the motion queue. The static block
 * loads the library once and only logs on failure, so later native calls would then throw
 * UnsatisfiedLinkError.
 */
package com.didichuxing.omega.motion;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class OmegaMotion {

    static {
        try {
            System.loadLibrary("omgmotion");
        } catch (Throwable e) {
            SystemUtils.log(Log.ERROR, "omega", "motion load failed.", null);
        }
    }

    /**
     * 获取so的版本
     */
    public static native String getSoVersion();

    /**
     * 入motion队列--单个
     */
    public static native void enquence(String data, int level);

    /**
     * 出队列,一次只能出一个
     */
    public static native String dequeue();

    /**
     * 出队列,一次可以出多个
     */
    public static native String[] dequeueAll();

}
