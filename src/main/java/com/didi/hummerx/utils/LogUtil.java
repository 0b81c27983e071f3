package com.didi.hummerx.utils;

/**
 * Declares no members in the shown code.
 */
public class LogUtil {
}
