package com.didi.loc.btclient;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * Callbacks of BLEInteraction about the connection to the driving recorder and the data on it.
 * All of them run on the looper BLEInteraction was created with.
 */
public interface BLEListener {

    void onConnectionSuccess();

    void onDisconnected();

    void onConnectionFail(ErrInfo err);

    /** A segment was written to the recorder; type is the send type given to sendData. */
    void onWriteData(int type, byte[] bytes);

    /** A whole record was read and decoded; type 0 is data the recorder pushed. */
    void onReadData(int type, BaseBLEData data);

    /** The Bluetooth adapter was switched on (true) or off (false). */
    void onBTStateChanged(boolean available);
}
