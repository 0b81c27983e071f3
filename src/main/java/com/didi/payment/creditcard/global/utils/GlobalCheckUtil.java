/*
 * Static input checks for the card form. Every failed check shows a toast from the app's strings
 * and returns false, so callers only act on the boolean. The card number must be 13 to 19 long, as
 * isLengthInRange judges, and must pass the Luhn checksum. The security code must be 2 to 4 long.
 * The expiry check shows no toast.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;

import com.didi.payment.creditcard.base.utils.PaymentCheckUtil;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

public class GlobalCheckUtil {

    public static boolean checkCardNumber(Context context, String cardNumber) {
        // Length is tested before the checksum, so an input of the wrong length never reaches
        // isValidLuhn. Both failures show the same message, so the user cannot tell which rule
        // failed.
        if (!PaymentCheckUtil.isLengthInRange(cardNumber, 13, 19)) {
            ToastHelper.showToast(context, context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        if (!PaymentCheckUtil.isValidLuhn(cardNumber)) {
            ToastHelper.showToast(context, context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        return true;
    }

    /**
     * 卡号校验，不满足则弹toast
     */
    public static boolean checkCardNumberOrToast(Context context, String cardNumber) {
        if (!PaymentCheckUtil.isLengthInRange(cardNumber, 13, 19)) {
            ToastHelper.showToast(context, context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        if (!PaymentCheckUtil.isValidLuhn(cardNumber)) {
            ToastHelper.showToast(context, context.getString(R.string.one_payment_creditcard_global_error_cardnumber));
            return false;
        }
        return true;
    }


    /**
     * No toast here. The result of PaymentCheckUtil.isValidExpiryDate is returned as it is.
     */
    public static boolean isValidCardNumber(String expiryDate) {
        return PaymentCheckUtil.isValidExpiryDate(expiryDate);
    }

    public static boolean checkSafeCode(Context context, String text) {
        // Spaces are removed before the length test, so "1 2 3" counts as three characters.
        if (!PaymentCheckUtil.isLengthInRange(PaymentTextUtil.removeSpaces(text), 2, 4)) {
            ToastHelper.showToast(context, context.getString(R.string.one_payment_creditcard_global_error_safe_code));
            return false;
        }
        return true;
    }
}
