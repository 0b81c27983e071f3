package com.garmetro.hyperlanesdk.log;

/**
 * Both methods have empty bodies, so every call has no effect.
 */
public class Logger {
    public static void warn(String tag, String msg){
    }

    public static void info(String tag, String msg){
    }
}
