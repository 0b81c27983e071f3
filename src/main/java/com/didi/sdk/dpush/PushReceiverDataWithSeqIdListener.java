/*
 * Listener that takes a seq id and a parsed PushMsg, and subclasses must still implement the
 * inherited onDataReceived.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.tpush.protobuf.PushMsg;

public abstract class PushReceiverDataWithSeqIdListener extends AbsPushRcvDataListener {

    public abstract void onDataReceivedWithSeqId(byte[] seqId, PushMsg pushMsg);
}
