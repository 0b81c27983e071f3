/*
 * Holds one public, mutable, static string list, shared by every caller.
 */
package com.didichuxing.diface.utils;

import java.util.ArrayList;

public class StringUtils {

    public static ArrayList<String> list = new ArrayList<String>();

}
