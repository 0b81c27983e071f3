package com.didi.payment.creditcard.open.feature;

/**
 * Opens the add-card page.
 */
public interface ICreditCardFeature {

    /**
     * @param obj         the Activity or Fragment that receives the result
     * @param param       what to bind
     * @param requestCode request code of the result
     */
    void openCreditCardPage(Object obj, DidiAddCardData.Param param, int requestCode);
}
