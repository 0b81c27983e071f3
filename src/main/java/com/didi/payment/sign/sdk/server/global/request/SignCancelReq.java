package com.didi.payment.sign.sdk.server.global.request;

/**
 * A global sign cancel: the channel whose sign to cancel.
 */
public class SignCancelReq {
    public int channelId;
}
