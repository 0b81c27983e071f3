package com.didi.it.vc.Ayra.enums;

/**
 * Values of "msgtype" in the messages of the device monitor channel.
 */
public enum AyraMessageType {
    connected,
    devDisconnect,
    keepalive,
    error,
    closed,
    ack,
    success,
    event
}
