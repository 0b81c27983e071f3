/*
 * Has no members; the private constructor blocks instantiation.
 */
package com.didichuxing.util;

public final class TelephonyUtil {

    private TelephonyUtil() {// 禁止构造;
    }

}
