package com.didi.trackupload.sdk.datachannel;

import java.math.BigInteger;

/**
 * Send results of messages given to IDataChannel.sendMessage, by the id it returned.
 */
public interface IDataChannelMsgCallback {

    void onMsgSendSuccess(BigInteger msgId);

    void onMsgSendFailed(BigInteger msgId);
}
