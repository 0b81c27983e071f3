package com.didi.sdk.fastframe.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * Null and zero-size collections both count as empty.
     */
    public static boolean isEmpty(Collection collection) {
        if (collection == null || collection.size() == 0) {
            return true;
        }
        return false;
    }
}
