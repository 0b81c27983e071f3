/*
 * Converts SDK agreement params into FinPayAgreementInfo and wraps agreement titles in the
 * book-title marks 《 and 》.
 */
package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import com.fennevex.pay.pay.model.FinPayAgreementInfo;
import com.fennevex.pay.pay.model.FinPaySDKAgreementParams;

public class FinPayTransform {

    public static FinPayAgreementInfo toAgreementInfo(FinPaySDKAgreementParams agreementParams) {
        if (agreementParams == null) {
            return null;
        }
        FinPayAgreementInfo agreementInfo;
        // Only the exact string "1" maps to 1; null, "0" or anything else maps to 0.
        boolean needOpenAgreement = TextUtils.equals(agreementParams.needOpenAgreement, "1");
        agreementInfo = new FinPayAgreementInfo(agreementParams.title, agreementParams.describe, agreementParams.agreementName,
                agreementParams.agreementSelected, needOpenAgreement ? 1 : 0,
                agreementParams.agreementInfoUrl);
        return agreementInfo;
    }

    /**
     * Adds 《 or 》 only where it is missing: "Terms" becomes "《Terms》", and "《Terms》" stays the
     * same.
     */
    public static String wrapWithBookTitleMarks(String text) {
        if (!text.startsWith("《")) {
            text = StringUtils.concat("《", text);
        }
        if (!text.endsWith("》")) {
            text = StringUtils.concat(text, "》");
        }
        return text;
    }
}
