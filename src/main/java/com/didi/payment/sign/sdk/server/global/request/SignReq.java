package com.didi.payment.sign.sdk.server.global.request;

/**
 * A global sign request: the channel to sign and the bind type.
 */
public class SignReq {
    public int channelId;
    public int bindType;
}
