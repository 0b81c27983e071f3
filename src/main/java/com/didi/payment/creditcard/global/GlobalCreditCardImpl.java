/*
 * Implements the public add-card entry point by copying the caller's bind type, order id, product
 * line and sign-after-order flag into a fresh SignCardParam. It then hands that param, the request
 * code and the loading flag to the router that opens the add-card screen.
 */
package com.didi.payment.creditcard.global;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardActivityRouter;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.IGlobalCreditCardApi;

public class GlobalCreditCardImpl implements IGlobalCreditCardApi {
    @Override
    public final void addCard(Fragment fragment, int i, DidiGlobalAddCardData.AddCardParam addCardParam) {
        // A null fragment or null param makes the call a no-op, so no screen opens and no result
        // comes back.
        if (fragment != null && addCardParam != null) {
            SignCardParam signCardParam = new SignCardParam();
            signCardParam.bindType = addCardParam.bindType;
            signCardParam.orderId = addCardParam.orderId;
            signCardParam.productLine = addCardParam.productLine;
            signCardParam.isSignAfterOrder = addCardParam.isSignAfterOrder;
            GlobalCreditCardActivityRouter.open(fragment, i, signCardParam, addCardParam.isShowLoading);
        }
    }
}
