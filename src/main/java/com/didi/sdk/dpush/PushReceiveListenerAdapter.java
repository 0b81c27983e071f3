/*
 * Delivers push responses to one AbsPushRcvDataListener as raw bytes. A ByteArrayPushResponse
 * passes its original data through. Any other response is cast to PushMsgResponse, and its type
 * and payload are repacked into a BinaryMsg whose serialized bytes are delivered. With no listener
 * set, responses are dropped and the thread mode falls back to MAIN.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

class PushReceiveListenerAdapter implements ThreadModePushRcvListener<PushResponse> {

    private AbsPushRcvDataListener listener;

    @Override
    public void onReceive(PushResponse pushResponse) {
        if (listener != null) {
            byte[] origin = null;
            if (pushResponse instanceof ByteArrayPushResponse) {
                origin = ((ByteArrayPushResponse) pushResponse).getOriginData();
            } else {
                // A response of any other PushResponse type throws ClassCastException here.
                PushMsgResponse temp = (PushMsgResponse) pushResponse;
                PushMsg rcvMsg = temp.getPushMsg();
                BinaryMsg.Builder msg = new BinaryMsg.Builder();
                msg.type(rcvMsg.type);
                msg.payload(rcvMsg.payload);
                origin = msg.build().toByteArray();
            }
            listener.onDataReceived(origin);
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        if (listener != null) {
            // Maps the dpush ThreadMode onto the push library's enum values of the same names, and
            // an unmatched value falls through to MAIN.
            switch (listener.getThreadMode()) {
                case MAIN:
                    return ThreadMode.MAIN;
                case ASYNC:
                    return ThreadMode.ASYNC;
                case BACKGROUND:
                    return ThreadMode.BACKGROUND;
            }
        }
        return ThreadMode.MAIN;
    }
}
