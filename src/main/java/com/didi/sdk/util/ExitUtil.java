package com.didi.sdk.util;

/**
 * <p/>
 * 退出应用工具类
 */
public class ExitUtil {

    /**
     * Static field with no assignment in this class, starting at 0.
     */
    public static long exitTime;


}
