/*
 * Opens the add-card page for the card feature by forwarding to
 * CreditCardActivityRouter.startAddCard, which takes the int argument before the param.
 */
package com.didi.payment.creditcard.china;

import com.didi.payment.creditcard.china.view.activity.CreditCardActivityRouter;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.feature.ICreditCardFeature;

/**
 * 添加银行卡页面入口
 */
public class CreditCardFeatureImpl implements ICreditCardFeature {
    @Override
    final public void openCreditCardPage(Object obj, DidiAddCardData.Param param, int i) {
        CreditCardActivityRouter.startAddCard(obj, i, param);
    }
}
