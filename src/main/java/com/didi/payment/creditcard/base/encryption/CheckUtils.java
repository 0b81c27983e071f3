/*
 * Throws IllegalArgumentException naming the argument when it is null or an array of any element
 * type with zero length.
 */
package com.didi.payment.creditcard.base.encryption;

import java.lang.reflect.Array;

class CheckUtils {
    public static void checkNotEmpty(Object obj, String str) {
        if (obj == null) {
            throw new IllegalArgumentException(str + " must be specified");
        }

        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            throw new IllegalArgumentException(str + " must be specified");
        }
    }

}
