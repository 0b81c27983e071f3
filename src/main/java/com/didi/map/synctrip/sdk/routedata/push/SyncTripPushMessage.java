/*
 * Pairs a push message type with its raw byte payload. Both are set once in the constructor and
 * read through final getters. The same array reference is stored and returned, so every caller
 * shares one array.
 */
package com.didi.map.synctrip.sdk.routedata.push;

public class SyncTripPushMessage {

    public enum PushMsgType {
        PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA,  //新路径信息push

        PUSH_MSG_TYPE_GET_NEW_DRIVER_LOCATION, //司机位置点

        PUSH_MSG_TYPE_GET_NEW_ETA,   //新的送驾阶段的eta

        PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM  //顺路拼车提示，可取消
    }

    public SyncTripPushMessage(PushMsgType pushMsgType, byte[] data) {
        this.data = data;
        this.type = pushMsgType;
    }

    private byte[] data;
    private PushMsgType type;

    public final byte[] getData() {
        return data;
    }

    public final PushMsgType getType() {
        return type;
    }

}
