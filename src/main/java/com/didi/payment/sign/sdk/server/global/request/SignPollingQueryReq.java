package com.didi.payment.sign.sdk.server.global.request;

/**
 * One global sign-status poll: the channel and the polling type.
 */
public class SignPollingQueryReq {
    public int channelId;
    public int pollingType;
}
