/*
 * Uninstantiable abstract class that holds only a private DecimalFormat with the pattern "####".
 */
package com.didi.payment.creditcard.base.encryption;

import java.text.DecimalFormat;

/**
 * <b>Description: </b> 类型转换<br>
 */
abstract class ConvertUtils {

    private ConvertUtils() {
    }

    private static final DecimalFormat INTEGER_FORMAT = new DecimalFormat(
            "####");

}
