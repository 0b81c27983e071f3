/*
 * Serializable holder of three public strings: business content, signature, signature type.
 */
package com.kf.universal.pay.sdk.net.api.nontrip;

import com.kf.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

@Api
public class GetDepositInfo implements Serializable {
    public String biz_content;
    public String sign;
    public String sign_type;
}
