/*
 * Null-tolerant collection helpers: isEmpty is true and size is 0 for null, so callers need no
 * separate null check.
 */
package com.didi.sdk.fastframe.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection collection) {
        if (collection == null || collection.size() == 0) {
            return true;
        }
        return false;
    }

    /** The number of elements; 0 for null. */
    public static int size(Collection collection) {
        return collection == null ? 0 : collection.size();
    }
}
