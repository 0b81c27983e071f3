/*
 * Declares an empty utility class whose only member is a public no-argument constructor.
 */
package com.didi.map.sdk.sharetrack.soso.inner.util;

public class Utils {

    public Utils() {
    }
}
