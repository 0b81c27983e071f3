/*
 * Adapts the push client to the TransSender bridge. It reports connection state, forwards requests
 * to PushClient, and turns two kinds of incoming push message and connection failures into
 * callbacks. All listeners are registered on the instance returned by PushClient.getClient(). The
 * registration methods swallow any Throwable, so a failing client leaves the callbacks
 * unregistered without notice.
 */
package com.didiglobal.carrot.trans

import com.didi.sdk.protobuf.MsgType
import com.didi.sdk.push.ByteArrayPushResponse
import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushConnResult
import com.didi.sdk.push.PushConnectionListener
import com.didi.sdk.push.PushKey
import com.didi.sdk.push.PushMsgResponse
import com.didi.sdk.push.PushReceiveListener
import com.didi.sdk.push.PushRequest
import com.didiglobal.rabbit.bridge.TransSender
import com.didiglobal.rabbit.trans.pb.PushMessageType
import com.didiglobal.rabbit.trans.pb.PushMsg

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TransSenderImpl: TransSender {
    override fun compressBase(): Int {
        return 0
    }

    override fun pushConnected(): Boolean {
        return try {
            // Any Throwable, including one from getClient itself, is reported as not connected.
            PushClient.getClient().isConnected
        } catch (e: Throwable) {
            false
        }
    }

    override fun pushInited(): Boolean {
        return PushListener.connectInited()
    }

    override fun registerCallback(pushCallback: TransSender.PushCallback) {
        try {
            // This value builds the listener key and is passed to the callback as its second
            // argument.
            val transRspType = PushMessageType.kPushMessageTypeTransBackendRsp.value
            PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(transRspType),
                object : PushReceiveListener<PushMsgResponse> {
                    override fun onReceive(response: PushMsgResponse?) {
                        val pushMsgRsp = response
                        val pushMsg = pushMsgRsp?.pushMsg
                        // Responses with a null body or null pushMsg are dropped; the received
                        // message is copied field by field into the bridge's PushMsg type.
                        if (pushMsgRsp != null && pushMsg != null) {
                            pushCallback.response(
                                MsgType.kMsgTypeAppPushMessageReq.value,
                                transRspType,
                                pushMsgRsp.seqId,
                                PushMsg.Builder().activity_id(pushMsg.activity_id).msg_id(pushMsg.msg_id).need_rsp(pushMsg.need_rsp)
                                    .p_id(pushMsg.p_id).payload(pushMsg.payload).product(pushMsg.product).task_id(pushMsg.task_id)
                                    .type(pushMsg.type).build()
                            )
                        }
                    }
                })

            PushClient.getClient().registerMessageListener(PushKey.Creator.createPushMsgKey(MsgType.kMsgTypeTransRsp.value),
                object : PushReceiveListener<ByteArrayPushResponse> {
                    override fun onReceive(response: ByteArrayPushResponse?) {
                        val transRsp = response
                        // This kind carries no message for the callback: sub-type 0 and a null
                        // message, with only seqId, which is null if the response is null.
                        pushCallback.response(MsgType.kMsgTypeTransRsp.value, 0, transRsp?.seqId, null)
                    }
                })
        } catch (e: Throwable) {
        }
    }

    override fun registerConnectCallback(callback: TransSender.ConnectCallback) {
        try {
            PushClient.getClient().registerConnectionListener(object : PushConnectionListener {
                // The per-listener flag sends one onDisconnected per run of failures: codes 0, 3,
                // 3, 0, 5 produce two callbacks, after the first 3 and after the 5.
                private var disconnectMsgSent = false
                override fun onConnection(connResult: PushConnResult) {
                    val connStatus = connResult.retCode
                    if (connStatus == 0) {
                        disconnectMsgSent = false
                    }
                    if (!disconnectMsgSent && connStatus != 0) {
                        disconnectMsgSent = true
                        // The callback runs in a coroutine after a 50 ms delay rather than on the
                        // listener's thread.
                        GlobalScope.launch {
                            delay(50)
                            callback.onDisconnected()
                        }
                    }
                }
            })
        } catch (e: Throwable) {
        }
    }

    override fun sendRequest(msgType: Int, data: ByteArray, priority: Int, seqIdOut: ByteArray, needResponse: Boolean): Int {
        // Unlike the other methods, this one does not catch exceptions, so any error from the
        // client reaches the caller.
        return PushClient.getClient().sendRequest(
            PushRequest.Builder().msgType(msgType).data(data).priority(priority).seqIdOut(seqIdOut).needResponse(needResponse).build()
        )
    }

    override fun transAddress(): String {
        val client = PushClient.getClient()
        // The address is reported only once PushListener reports an initialised connection.
        return if (PushListener.connectInited()) {
            "${client.connectIp}:${client.connectPort}"
        } else {
            ""
        }
    }
}
