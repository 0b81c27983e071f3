/*
 * Holds the two language codes as string constants.
 */
package com.didi.map.synctrip.departure.utils;

public class Constant {
    public static final String LANG_CN = "zh-CN"; // 中文
    public static final String LANG_US = "en-US"; // 英文
}
