package com.didi.payment.creditcard.base.binrule;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Card BINs not accepted for binding, listed by the named remote toggle (param "bins", comma
 * separated prefixes). A number starting with a listed prefix is a black card; with no toggle or
 * list nothing is blocked.
 */
public class BlackCardRule {

    private final String apolloName;

    public BlackCardRule(String apolloName) {
        this.apolloName = apolloName;
    }

    public boolean isBlackCard(String cardNumber) {
        if (TextUtils.isEmpty(apolloName) || TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        IToggle toggle = Apollo.getToggle(apolloName);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return false;
        }
        String bins = toggle.getExperiment().getParam("bins", "");
        if (TextUtils.isEmpty(bins)) {
            return false;
        }
        for (String bin : bins.split(",")) {
            String prefix = bin.trim();
            if (!prefix.isEmpty() && cardNumber.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
