/*
 * Attaches a reflectively built result under the "payResult" extra. The Result class is loaded by
 * name, instantiated and its public code field set to 1; if any step throws or the object is not
 * Serializable, the intent comes back unchanged.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Intent;

import java.io.Serializable;
import java.lang.reflect.Field;

public class CompatUtil {
    public static Intent addPayResult(Intent intent) {
        Serializable ret = createPayResult();
        if (ret != null) {
            intent.putExtra("payResult", ret);
        }
        return intent;
    }

    private static Serializable createPayResult() {
        Serializable ret = null;
        try {
            Class<?> result = Class.forName("com.didi.sdk.payment.DidiCreditCardData$Result");
            Object r = result.newInstance();

            Field code = result.getField("code");
            code.set(r, 1);

            if (r != null && r instanceof Serializable) {
                ret = (Serializable) r;
            }
        } catch (Exception e) { }

        return ret;
    }
}
