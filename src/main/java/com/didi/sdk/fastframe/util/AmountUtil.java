package com.didi.sdk.fastframe.util;

/**
 * Amount amty处理工具类
 */

public class AmountUtil {

}
