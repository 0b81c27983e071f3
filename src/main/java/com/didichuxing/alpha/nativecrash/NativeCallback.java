package com.didichuxing.alpha.nativecrash;

public class NativeCallback {

    /**
     * 是否加载
     */
    private static boolean loaded;

}
