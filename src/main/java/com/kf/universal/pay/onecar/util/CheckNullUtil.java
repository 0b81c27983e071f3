/*
 * Null-or-empty checks: checkListEmpty treats a null or empty list as empty, and checkArrayEmpty
 * also returns true when any single argument is null.
 */
package com.kf.universal.pay.onecar.util;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 检查空指针
 *
 */
@Keep
public class CheckNullUtil {

    public static boolean checkListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean checkArrayEmpty(Object... objects) {
        if (objects == null || objects.length == 0) {
            return true;
        }
        // Returns true at the first null element, so (a, null, b) counts as empty.
        for (Object o : objects) {
            if (o == null) return true;
        }
        return false;
    }

}
