package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.pay.FinPayUtmInfo;

import java.io.Serializable;
import java.util.Map;

/** What every page of the fin-pay page SDK is opened with: the page, the user's token and extra info. */
public abstract class FinPaySDKPageParams implements Serializable {
    public PageType pageType = PageType.UNKNOW;
    public String token;
    public Map<String, String> extInfo;
    /** Where the request comes from (utm source, medium, campaign and channel id); may be null. */
    public FinPayUtmInfo utmInfo;

    public FinPayUtmInfo getUtmInfo() {
        return utmInfo;
    }
}
