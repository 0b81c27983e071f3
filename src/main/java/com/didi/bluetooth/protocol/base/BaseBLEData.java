package com.didi.bluetooth.protocol.base;

/** A decoded BLE message: its data type (1 verify, 2 GPS, 3 map-matched GPS, 4 verify result). */
public class BaseBLEData {
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
