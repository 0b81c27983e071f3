/*
 * Lets web page script reach native code. Each of the two JsInterface methods publishes one fixed
 * event key through the shared BaseEventPublisher, so native listeners react to page actions.
 */
package com.zenvinia.onecar.business.common.bridge;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.zenvinia.onecar.base.BaseEventPublisher;

public class OneCarFusionModule extends BaseHybridModule {

    public OneCarFusionModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    /**
     * Script calling "pullEstimateClosePage" triggers subscribers of "key_refresh_estimate".
     */
    @JsInterface(a = "pullEstimateClosePage")
    public void pullEstimateClosePage(CallbackFunction callbackFunction) {
        BaseEventPublisher.getPublisher().publish("key_refresh_estimate");

    }


    /**
     * Script calling "closeDiscountPage" triggers subscribers of "key_close_discount_page".
     */
    @JsInterface(a = "closeDiscountPage")
    public void closeDiscountPage(CallbackFunction callbackFunction){
        BaseEventPublisher.getPublisher().publish("key_close_discount_page");
    }
}
