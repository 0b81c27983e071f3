package com.didi.payment.paymethod.open.param;

import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.server.bean.SignInfo;

import java.io.Serializable;

/** What a pay-method sign request is for: channel, bind type, app id, return link and scene. */
public class SignParam implements Serializable {
    public int channelId;
    public int bindType;
    public String appId;
    public String returnUrl;
    public String signScene;
    /** The credit-pay product to sign (credit-pay channel only). */
    public SignInfo creditPayParam;
    /** The code a CMB sign finishes with when its page reports done (CMB channel only). */
    public int cmbParam;
    /** Card to bind for the China credit card channels. */
    public DidiAddCardData.Param creditCardParam;
    /** Card to bind for the global credit card channel. */
    public DidiGlobalAddCardData.AddCardParam globalCreditCardParam;
}
