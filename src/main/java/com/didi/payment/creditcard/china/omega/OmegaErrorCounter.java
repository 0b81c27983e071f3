/*
 * Counts validation errors made while a card is entered and reports them once, as a single
 * analytics event, when the add-card flow ends. Increment methods bump static counters that live
 * for the whole process. onAddCardSuccessEvent and onAddCardFailureEvent send every count together
 * with the user and city ids and an outcome code. Sending does not clear the counts. resetCounters
 * must be called separately, or counts from one attempt carry over into the next report.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaErrorCounter {

    /**
     * Plain static ints, not tied to any instance or Context.
     */
    private static int invalidCardNoCount;

    private static int invalidCardNoLengthCount;

    private static int invalidValidationDateCount;

    private static int invalidCvvCount;

    private static int cupCnNotSupportedCount;

    public static void incrementInvalidCardNoCount() {
        invalidCardNoCount++;
    }

    public static void incrementInvalidCardNoLengthCount() {
        invalidCardNoLengthCount++;
    }

    public static void incrementInvalidValidationDateCount() {
        invalidValidationDateCount++;
    }

    public static void incrementInvalidCvvCount() {
        invalidCvvCount++;
    }

    public static void incrementCupCnNotSupportedCount() {
        cupCnNotSupportedCount++;
    }

    /**
     * Tracking does not call this; without it, counts keep adding up across attempts.
     */
    public static void resetCounters() {
        invalidCardNoCount = 0;
        invalidCardNoLengthCount = 0;
        invalidValidationDateCount = 0;
        invalidCvvCount = 0;
        cupCnNotSupportedCount = 0;
    }

    /**
     * Outcome code 2 marks success and 1 marks failure, in the destroy_method field.
     */
    public static void onAddCardSuccessEvent(Context context) {
        trackErrorEvent(context, 2);
    }

    public static void onAddCardFailureEvent(Context context) {
        trackErrorEvent(context, 1);
    }


    /**
     * Builds a new map rather than going through OmegaUtils, then adds the same passenger_id and
     * city_id fields taken from the PayBaseParamUtil.b map.
     */
    private static void trackErrorEvent(Context context, int destroyMethod) {
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> bases = PayBaseParamUtil.b(context);
        param.put("passenger_id", bases.get("uid"));
        param.put("city_id", bases.get("trip_city_id"));
        param.put("destroy_method", destroyMethod);
        param.put("invalid_card_no", invalidCardNoCount);
        param.put("invalid_card_no_length", invalidCardNoLengthCount);
        param.put("invalid_validation_date", invalidValidationDateCount);
        param.put("invalid_cvv", invalidCvvCount);
        param.put("cup_cn_not_supported", cupCnNotSupportedCount);
        OmegaSDK.trackEvent("pas_creditcard_err", param);

    }

}
