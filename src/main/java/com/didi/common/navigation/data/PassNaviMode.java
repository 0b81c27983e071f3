/*
 * Integer mode values, modeDefault 0 and modeNavi 1, held in non-final static fields.
 */
package com.didi.common.navigation.data;

public class PassNaviMode {
    public static int modeDefault = 0;
    public static int modeNavi = 1;
}
