/*
 * Builds analytics attribute maps and sends each one as a named event through OmegaSDK.trackEvent
 * for the add-card page, the card credit page and the card OCR flow. Each public method fills a
 * map using one of three private helpers that read PayBaseParamUtil base params. It then adds any
 * fields specific to that event, such as source, status or duration, and sends a single event.
 * Source codes pass through convertSourceCode before they are recorded. The class holds no state,
 * so its methods can be called in any order.
 */
package com.didi.payment.creditcard.global.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class GlobalOmegaUtils {
    public static void trackAddCardSwitch(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        // These add-card page events carry only passenger_id and city_id.
        OmegaSDK.trackEvent("global_pas_addcard_sw", attributes);
    }

    public static void trackAddCardReturnClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_return_ck", attributes);
    }

    public static void trackAddCardNumberClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_cardnumber_ck", attributes);
    }

    public static void trackAddCardCreditClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_credit_ck", attributes);
    }

    public static void trackAddCardDebitClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_debit_ck", attributes);
    }

    public static void trackAddCardExpirationClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_expiration_ck", attributes);
    }

    public static void trackAddCardCvvClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_addcard_cvv_ck", attributes);
    }

    /**
     * The raw paySourcePage is not sent; the event carries the remapped value, so 5 becomes 2 and
     * any unlisted code becomes 1.
     */
    public static void trackAddCardClick(Context context, int paySourcePage) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        attributes.put("source", convertSourceCode(paySourcePage));
        OmegaSDK.trackEvent("global_pas_addcard_ck", attributes);
    }

    /**
     * Writes passenger_id, city_id and source into the caller's map in place, so attributes must
     * be non-null and mutable; a source key the caller already set is overwritten, and the
     * caller's other entries go out with the event.
     */
    public static void trackCardBindOcr(Context context, int source, Map<String, Object> attributes) {
        addPassengerParams(context, attributes);
        attributes.put("source", convertSourceCode(source));
        OmegaSDK.trackEvent("gp_user_cardbind_OCR", attributes);
    }

    /**
     * Fills the caller's map in place the same way as trackCardBindOcr, under a different event
     * name.
     */
    public static void trackMandatoryOcr(Context context, int source, Map<String, Object> attributes) {
        addPassengerParams(context, attributes);
        attributes.put("source", convertSourceCode(source));
        OmegaSDK.trackEvent("gp_af_mandatory_OCR", attributes);
    }

    public static void trackMandatoryEntrance(Context context, int source) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        attributes.put("source", convertSourceCode(source));
        OmegaSDK.trackEvent("gp_af_mandatory_entrance", attributes);
    }

    /**
     * status is sent unchanged while source is remapped; trackSignResult in the add-card presenter
     * passes 1 or 0 as status and the bind type as source.
     */
    public static void trackAddCardAddClick(Context context, int source, int status) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        attributes.put("status", status);
        attributes.put("source", convertSourceCode(source));
        OmegaSDK.trackEvent("global_pas_addcard_add_ck", attributes);
    }

    public static void trackAddCardErrorPopup(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        // The add-card error popup events carry the plain passenger attributes and no source.
        OmegaSDK.trackEvent("gp_AddCardError_popup_sw", attributes);
    }

    public static void trackAddCardErrorBack(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("gp_AddCardErrorBack_btn_ck", attributes);
    }

    public static void trackAddCardErrorWait(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addPassengerParams(context, attributes);
        OmegaSDK.trackEvent("gp_AddCardErrorWait_btn_ck", attributes);
    }

    /**
     * Maps the caller's code to the reported code: 5 to 2, 1 to 3, 4 to 4, and every other value,
     * including 0 and negatives, keeps the initial 1; for example a bind type of 5 is reported as
     * source 2.
     */
    private static int convertSourceCode(int source) {
        int fixSource = 1;
        switch (source) {
            case 5:
                fixSource = 2;
                break;
            case 1:
                fixSource = 3;
                break;
            case 4:
                fixSource = 4;
                break;
        }
        return fixSource;
    }

    /**
     * Renames the base param uid to passenger_id and copies city_id under its own name; values are
     * put exactly as returned, so a key missing from the base params is sent as null.
     */
    private static void addPassengerParams(Context context, Map<String, Object> attributes) {
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(context);
        attributes.put("passenger_id", baseParams.get("uid"));
        attributes.put("city_id", baseParams.get("city_id"));
    }

    /**
     * Credit page events use addCreditPassengerParams, which fills the same passenger_id and
     * city_id keys as addPassengerParams.
     */
    public static void trackCreditSwitch(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addCreditPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_credit_sw", attributes);
    }

    public static void trackCreditReturnClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addCreditPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_credit_return_ck", attributes);
    }

    public static void trackCreditRemoveClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addCreditPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_credit_remove_ck", attributes);
    }

    public static void trackCreditRemoveCancelClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addCreditPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_credit_remove_cancel_ck", attributes);
    }

    public static void trackCreditRemoveOkClick(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addCreditPassengerParams(context, attributes);
        OmegaSDK.trackEvent("global_pas_credit_remove_ok_ck", attributes);
    }

    private static void addCreditPassengerParams(Context context, Map<String, Object> attributes) {
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(context);
        attributes.put("passenger_id", baseParams.get("uid"));
        attributes.put("city_id", baseParams.get("city_id"));
    }

    /**
     * ============================ Ocr Sdk Tracker ================================================
     */

    public static void trackCreditCardOcrTapPrimary(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addUserParams(context, attributes);
        OmegaSDK.trackEvent(
                "globalpas_creditcard_ocr_cl", attributes);
    }

    /**
     * Sends the same event name and the same attribute keys as trackCreditCardOcrTapPrimary.
     */
    public static void trackCreditCardOcrTapSecondary(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addUserParams(context, attributes);
        OmegaSDK.trackEvent(
                "globalpas_creditcard_ocr_cl", attributes);
    }

    public static void trackCreditCardOcrTapTertiary(Context context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        addUserParams(context, attributes);
        OmegaSDK.trackEvent(
                "globalpas_creditcard_ocr_cl", attributes);
    }

    /**
     * duration is put as a long exactly as passed, with no unit conversion here.
     */
    public static void trackCreditCardOcrDuration(Context context, long duration) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        addUserParams(context, attributes);
        attributes.put("duration", duration);
        OmegaSDK.trackEvent(
                "globalpas_creditcard_ocr_cl", attributes);
    }

    /**
     * Unlike the passenger helpers, this keeps the uid key name and also adds phone from the base
     * params.
     */
    private static void addUserParams(Context context, Map<String, Object> attributes) {
        Map<String, Object> baseParams = PayBaseParamUtil.getBaseParams(context);
        attributes.put("uid", baseParams.get("uid"));
        attributes.put("phone", baseParams.get("phone"));
        attributes.put("city_id", baseParams.get("city_id"));
    }

}
