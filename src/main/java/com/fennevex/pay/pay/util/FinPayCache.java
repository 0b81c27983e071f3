/*
 * Holds a short-lived token and the current agreement info in one process-wide instance. The token
 * expires 90 seconds after setToken, and that expiry is checked lazily on each getToken. The
 * agreement getters fall back to "0" or 0 when no info is stored, and setAgreementSwitch changes
 * only an existing info object.
 */
package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import com.fennevex.pay.pay.model.FinPayAgreementInfo;

public class FinPayCache {

    private String token;
    private long timestamp;
    private FinPayAgreementInfo agreementInfo;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily.
     */
    private static class SingleTon {
        private static FinPayCache INSTANCE = new FinPayCache();
    }

    public static FinPayCache getInstance() {
        return SingleTon.INSTANCE;
    }

    public final void setToken(String token) {
        timestamp = System.currentTimeMillis();
        this.token = token;
    }

    public final String getToken() {
        // Example: a token set at 10,000 ms and read at 100,001 ms gives 90,001 > 90,000, so the
        // token is dropped and null is returned.
        if (System.currentTimeMillis() - timestamp > 90 * 1000) {
            token = null;
        }
        return token;
    }

    public final void clearToken() {
        timestamp = 0;
        token = null;
    }

    public final void setAgreementSwitch(boolean on) {
        if (agreementInfo != null) {
            agreementInfo.setAgreementSwitch(on ? 1 : 0);
        }
    }

    public final void setAgreementInfo(FinPayAgreementInfo info) {
        agreementInfo = info;
    }

    public final FinPayAgreementInfo getAgreementInfo() {
        return agreementInfo;
    }

    public final String getNeedOpenAgreement() {
        if (agreementInfo == null) {
            return "0";
        }
        String need = String.valueOf(agreementInfo.getNeedOpenAgreement());
        if (TextUtils.isEmpty(need)) {
            need = "0";
        }
        return need;
    }

    public final int getAgreementSwitch() {
        if (agreementInfo == null) {
            return 0;
        }
        return agreementInfo.getAgreementSwitch();
    }

    public final boolean isAgreementOpened() {
        // Only a switch value of exactly 1 counts as opened.
        return getAgreementSwitch() == 1;
    }

    public final void clearAgreementInfo() {
        this.agreementInfo = null;
    }
}
