/*
 * Accepts an info message and discards it, since the method body is empty.
 */
package com.didi.security;

public class LogUtils {

    public static void logInfo(String msg)
    {
    }
}
