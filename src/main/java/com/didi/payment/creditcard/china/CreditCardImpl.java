/*
 * Starts the add-card page from a Fragment through CreditCardActivityRouter.startAddCard, passing
 * requestCode before param in the router's argument order.
 */
package com.didi.payment.creditcard.china;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.china.view.activity.CreditCardActivityRouter;
import com.didi.payment.creditcard.open.api.ICreditCardApi;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;

/**
 * Binds through the add-card page, as CreditCardFeatureImpl opens it.
 */
public class CreditCardImpl implements ICreditCardApi {
    @Override
    public void bindCard(Fragment fragment, DidiAddCardData.Param param, int requestCode) {
        CreditCardActivityRouter.startAddCard(fragment, requestCode, param);
    }
}
