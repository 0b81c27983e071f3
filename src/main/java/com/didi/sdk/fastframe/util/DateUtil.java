package com.didi.sdk.fastframe.util;

/**
 * 时间时分秒转换类
 */

public class DateUtil {

}
