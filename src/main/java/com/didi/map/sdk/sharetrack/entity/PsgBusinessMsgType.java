package com.didi.map.sdk.sharetrack.entity;

/** Business messages the passenger's shared trip sends to its page. */
public enum PsgBusinessMsgType {
    MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM
}
