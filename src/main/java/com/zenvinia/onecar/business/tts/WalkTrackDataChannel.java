/*
 * Carries track SDK messages over the shared push connection. sendMessage wraps the protobuf bytes
 * in a push request and turns its 8-byte sequence id into a message id; setMsgCallback installs an
 * adapter that turns push replies into success or failure calls keyed by the same id.
 */
package com.zenvinia.onecar.business.tts;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;

import java.math.BigInteger;

class WalkTrackDataChannel implements IDataChannel {
    public PushRequestCallback callbackAdapter;

    public WalkTrackDataChannel() {
    }

    @Override
    public final boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    @Override
    public final BigInteger sendMessage(int msgType, BinaryMsg pbMsg) {
        // This buffer is handed to sendRequest as seqIdOut and read back afterwards to build the
        // id.
        byte[] seqIdOutBytes = new byte[8];
        PushRequest pushRequest = (new PushRequest.Builder()).msgType(msgType).data(pbMsg.toByteArray()).seqIdOut(seqIdOutBytes).build();
        PushClient.getClient().sendRequest(pushRequest, this.callbackAdapter);
        reverseBytes(seqIdOutBytes);
        // The reversed bytes are read as an unsigned number, e.g. buffer 01 00 00 00 00 00 00 00
        // becomes 00 00 00 00 00 00 00 01, giving id 1.
        return new BigInteger(1, seqIdOutBytes);
    }

    @Override
    public final void setMsgCallback(IDataChannelMsgCallback callback) {
        if (callback != null) {
            this.callbackAdapter = callbackInfo -> {
                if (callbackInfo == null) {
                    return;
                }
                // The same byte reversal as the send path, so callback ids match sendMessage's.
                byte[] seqId = callbackInfo.seqId.clone();
                reverseBytes(seqId);
                BigInteger msgId = new BigInteger(1, seqId);
                // A retCode of 0 means success; any other value is reported as failure.
                if (callbackInfo.retCode == 0) {
                    callback.onMsgSendSuccess(msgId);
                } else {
                    callback.onMsgSendFailed(msgId);
                }
            };
        } else {
            this.callbackAdapter = null;
        }

    }

    public static void reverseBytes(byte[] data) {
        // Swaps in place up to the midpoint; with length 3 it swaps indexes 0 and 2 and leaves 1,
        // and an empty array is untouched.
        for(int i = 0; i < data.length >> 1; ++i) {
            byte temp = data[i];
            data[i] = data[data.length - i - 1];
            data[data.length - i - 1] = temp;
        }

    }
}
