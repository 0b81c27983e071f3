package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.protobuf.BinaryMsg;

import java.math.BigInteger;

/**
 * The connection that track messages are sent over (the app's push channel).
 */
public interface IDataChannel {

    boolean isConnected();

    /** Sends the message and returns its id, which the callback later reports against. */
    BigInteger sendMessage(int msgType, BinaryMsg msg);

    /** Receives the send results of later messages; null stops reporting. */
    void setMsgCallback(IDataChannelMsgCallback callback);
}
