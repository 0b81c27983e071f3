/*
 * A class that cannot be instantiated and holds a single private constant whose value is null.
 */
package com.zenvinia.driver.util;

public final class AppUtil {


    private static final String nullValue = null;

    private AppUtil() {
    }
}
