package com.fennevex.pay.pay.model.pay;

/** Params of the bind-card page opened for a pay that must also sign (agreement entries in extInfo). */
public class FinPaySDKSignAndBindCardParams extends FinPaySDKPageParams {
    public FinPaySDKSignAndBindCardParams(PageType pageType) {
        this.pageType = pageType;
    }
}
