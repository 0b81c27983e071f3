package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.telephony.CellLocation;

/**
 * Location of a 5G (NR) serving cell: its cell identity and when it was seen.
 */
public class NRCellLocation extends CellLocation {
    private final long nci;
    private final long timestamp;

    public NRCellLocation(long nci, long time) {
        this.nci = nci;
        this.timestamp = time;
    }

    public final long getNci() {
        return nci;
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
        return false;
    }

    @Override
    public void setStateInvalid() {
    }
}
