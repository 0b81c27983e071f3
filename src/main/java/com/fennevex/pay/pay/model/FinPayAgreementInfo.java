package com.fennevex.pay.pay.model;

import java.io.Serializable;

/**
 * The pay agreement shown on the password page: its texts, whether the user ticked it
 * (agreementSwitch 1), whether it must be opened (needOpenAgreement 1) and its page url.
 */
public class FinPayAgreementInfo implements Serializable {

    private String title;
    private String describe;
    private String agreementName;
    private int agreementSwitch;
    private int needOpenAgreement;
    private String agreementUrl;

    public FinPayAgreementInfo(String title, String describe, String agreementName, int agreementSwitch,
                               int needOpenAgreement, String agreementUrl) {
        this.title = title;
        this.describe = describe;
        this.agreementName = agreementName;
        this.agreementSwitch = agreementSwitch;
        this.needOpenAgreement = needOpenAgreement;
        this.agreementUrl = agreementUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public int getAgreementSwitch() {
        return agreementSwitch;
    }

    public void setAgreementSwitch(int agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }

    public int getNeedOpenAgreement() {
        return needOpenAgreement;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
