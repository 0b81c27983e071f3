/*
 * Subclass adding nothing to the payment base parameter utility.
 */
package com.kf.universal.base.utils;

public class PayBaseParamUtil extends com.didi.payment.base.utils.PayBaseParamUtil {
}
