package com.garmetro.hyperlanesdk.log;

/**
 * All methods have empty bodies, so every call has no effect.
 */
public class Logger {
    public static void warn(String tag, String msg){
    }

    public static void info(String tag, String msg){
    }

    public static void error(String tag, String msg){
    }
}
