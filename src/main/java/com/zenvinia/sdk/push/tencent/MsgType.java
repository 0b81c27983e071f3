package com.zenvinia.sdk.push.tencent;

import com.squareup.wire.ProtoEnum;

/**
 * 协议枚举类
 */
public enum MsgType implements ProtoEnum {

    kMsgTypeCollectSvrNoRspReq(0x0701), //后台采集服务 无需回包接口

    kMsgTypeDispatchSvrNoRspReq(0x0801); //派单推送长连 无需回包 接口

    private final int value;

    /**
     * Constructor
     *
     * @param value 消息类型
     */
    MsgType(final int value) {
        this.value = value;
    }

    /**
     * The value sent on the wire, e.g. 0x0801 (2049) for kMsgTypeDispatchSvrNoRspReq.
     */
    @Override
    public final int getValue() {
        return this.value;
    }
}
