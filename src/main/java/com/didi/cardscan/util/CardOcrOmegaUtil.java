/*
 * Singleton that sends fixed-name analytics events for the card scan flow through
 * Omega.trackEvent. The nested holder class creates the instance on the first getInstance call,
 * relying on class initialisation to do this once even across threads.
 */
package com.didi.cardscan.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class CardOcrOmegaUtil {

    private CardOcrOmegaUtil() {
    }

    public static CardOcrOmegaUtil getInstance() {
        return SingleHolder.instance;
    }

    public final void trackEnterPage() {
        Omega.trackEvent("addBankCard_enter_OCR_page");
    }

    public final void trackSwitchClick() {
        Omega.trackEvent("addBankCard_click_switchBtn");
    }

    public final void trackShowNoModal() {
        Omega.trackEvent("addBankCard_show_OcrcardNoModal");
    }

    public final void trackConfirmClick() {
        Omega.trackEvent("addBankCard_click_OcrcardNo_confirmBtn");
    }

    public final void trackOcrResult(boolean state, long time) {
        Map<String, Object> params = new HashMap<>();
        // The success flag goes out as 1 or 0, alongside the caller's time value unchanged.
        params.put("state", (state ? 1 : 0));
        params.put("time", time);
        Omega.trackEvent("addBankCard_ocr_result", params);
    }

    private static class SingleHolder {
        private static CardOcrOmegaUtil instance = new CardOcrOmegaUtil();
    }
}
