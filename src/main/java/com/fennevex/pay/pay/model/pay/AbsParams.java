package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.pay.FinPayUtmInfo;

import java.io.Serializable;

/**
 * Base of the parameter objects a caller hands to the pay SDK; they travel in intents, so they
 * are serializable.
 */
public abstract class AbsParams implements Serializable {
    /** Where the request comes from (utm source, medium, campaign and channel id); may be null. */
    private FinPayUtmInfo utmInfo;

    public FinPayUtmInfo getUtmInfo() {
        return utmInfo;
    }

    public void setUtmInfo(FinPayUtmInfo utmInfo) {
        this.utmInfo = utmInfo;
    }
}
