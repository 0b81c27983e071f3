package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.pay.net.response.FinPayPayInfoResponse;

import java.io.Serializable;

/**
 * One pay in progress: the caller's pay params with the pay info the server answered, the chosen
 * pay detail and card, and whether the card must be signed first.
 */
public class FinPaySDKPayParamsWrapper implements Serializable {
    public FinPaySDKPayParams payParams;
    public FinPayPayInfoResponse payInfoResponse;
    public String selectedDetail;
    public String cardId;
    public String merchantId;
    public String prepayId;
    public boolean needSign;
}
