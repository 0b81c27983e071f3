/*
 * Package-private class with only an empty public constructor.
 */
package com.didi.ifx.sdk;

class SystemUtil {

    public SystemUtil() {
    }
}
