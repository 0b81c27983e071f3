/*
 * Delivers a push to a PushReceiverDataWithSeqIdListener as its sequence id plus a parsed tpush
 * PushMsg. The bytes come straight from a ByteArrayPushResponse, or from serializing a
 * PushMsgResponse's whole message, and are then parsed with Wire. Each of these cases ends with a
 * debug log and no delivery: empty or null data, an empty or null seq id, a parse IOException, or
 * a null parse result. The thread mode follows the listener and falls back to MAIN.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.io.IOException;

class PushReceiveWithSeqIdListenerAdapter implements ThreadModePushRcvListener<PushResponse> {

    private PushReceiverDataWithSeqIdListener listener;

    @Override
    public void onReceive(PushResponse pushResponse) {
        byte[] origin = null;
        if (pushResponse instanceof ByteArrayPushResponse) {
            origin = ((ByteArrayPushResponse) pushResponse).getOriginData();
        } else {
            PushMsgResponse rsp = (PushMsgResponse) pushResponse;
            // Unlike PushReceiveListenerAdapter, this serializes the whole message instead of
            // repacking type and payload into a BinaryMsg.
            origin = rsp.getPushMsg().toByteArray();
        }

        byte[] seqId = pushResponse.getSeqId();
        if (origin == null || origin.length == 0 || seqId == null || seqId.length == 0) {
            LogUtil.debug("DPush-debug", "TPushMsgDispatcher handleAppPushMessageReq data exception");
            return;
        }
        Wire wire = new Wire();
        PushMsg pushMsg;
        try {
            pushMsg = wire.parseFrom(origin, PushMsg.class);
        } catch (IOException e) {
            LogUtil.debug("DPush-debug", "TPushMsgDispatcher handleAppPushMessageReq PushMsg parse exception");
            e.printStackTrace();
            return;
        }
        if (pushMsg == null) {
            LogUtil.debug("DPush-debug", "TPushMsgDispatcher handleAppPushMessageReq PushMsg is null");
            return;
        }
        // The listener is checked only after parsing, so with no listener the bytes are still
        // parsed and then dropped.
        if (listener != null) {
            listener.onDataReceivedWithSeqId(seqId, pushMsg);
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        if (listener != null) {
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
