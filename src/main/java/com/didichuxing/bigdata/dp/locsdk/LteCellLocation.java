/*
 * Platform CellLocation subclass that carries an LTE cell id and a timestamp, both set once in the
 * constructor.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.telephony.CellLocation;

public class LteCellLocation extends CellLocation {
    private int cellId;
    private long timestamp;

    public LteCellLocation(int cellId, long time) {
        this.cellId = cellId;
        this.timestamp = time;
    }

    public final int getCellId() {
        return this.cellId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    // Members the platform's CellLocation requires of a subclass.
    @Override
    public void fillInNotifierBundle(android.os.Bundle bundle) {
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever cellId holds.
        return false;
    }

    @Override
    public void setStateInvalid() {
    }
}
