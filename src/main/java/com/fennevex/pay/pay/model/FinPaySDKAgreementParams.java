package com.fennevex.pay.pay.model;

import java.io.Serializable;

/** The pay agreement offered on the password page: whether to open it ("1") and its page. */
public class FinPaySDKAgreementParams implements Serializable {
    /** The agreement's title, description and name as the password page shows them. */
    public String title;
    public String describe;
    public String agreementName;
    public String needOpenAgreement;
    public String agreementInfoUrl;
    /** 1 when the user has ticked the agreement. */
    public int agreementSelected;
}
