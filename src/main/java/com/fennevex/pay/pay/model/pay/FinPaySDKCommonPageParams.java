package com.fennevex.pay.pay.model.pay;

/** Params of a plain SDK page (bind card, pay settings ...). */
public class FinPaySDKCommonPageParams extends FinPaySDKPageParams {
    public FinPaySDKCommonPageParams(PageType pageType) {
        this.pageType = pageType;
    }
}
