package com.didi.bluetooth.protocol.base;

/** Encoding and decoding of one kind of BLE message, with the session key. */
public abstract class BaseBLEDataProtocol<T extends BaseBLEData> {
    public abstract T decode(byte[] data, String key);

    public abstract byte[] encode(T data, String key);
}
