package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.pay.model.FinPaySDKAgreementParams;

/** Params of the password check page: the page params plus where it was opened from and the agreement. */
public class FinPaySDKVerifyPwdPageParams extends FinPaySDKPageParams {
    /** 1: opened from a pay (the agreement may be shown). */
    public int source;
    /** The scene the password is checked for, sent as usage_scene. */
    public int usageScene;
    public FinPaySDKAgreementParams agreementParams;
}
