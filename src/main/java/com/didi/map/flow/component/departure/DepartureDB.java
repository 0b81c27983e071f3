package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.model.LatlngCotype;

/**
 * Holds the current departure state for the whole process. Only getInstance and reset are
 * synchronized; the field accessors are not.
 */
public class DepartureDB {
    private static DepartureDB instance;
    private String poiName;
    private LatLng pinLatLng;
    private String poiAddress;
    private LatLng departureLatLng;
    private LatlngCotype latlngCotype;
    /**
     * A fresh instance starts with type -1, timestamp 0, changed false and enabled true. Every
     * other field starts null.
     */
    private int type = -1;
    private long timestamp = 0L;
    private boolean changed = false;
    private boolean enabled = true;
    /** City id the departure was last taken from; -1 when none. */
    private int sourceType = -1;
    /** True once the user has pinned the departure by hand. */
    private boolean pinned = false;
    /** A departure chosen elsewhere (e.g. by a product switch) waiting to be moved to. */
    private LatlngCotype cotype;

    public static synchronized DepartureDB getInstance() {
        if (instance == null) {
            instance = new DepartureDB();
        }
        return instance;
    }

    public final LatlngCotype getLatlngCotype() {
        return latlngCotype;
    }

    public final void setLatlngCotype(LatlngCotype cotype) {
        latlngCotype = cotype;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final String getPoiName() {
        return poiName;
    }

    public final void setPoiName(String str) {
        poiName = str;
    }

    public final LatLng getPinLatLng() {
        return pinLatLng;
    }

    public final void setPinLatLng(LatLng latLng) {
        pinLatLng = latLng;
    }

    public final String getPoiAddress() {
        return poiAddress;
    }

    public final void setPoiAddress(String str) {
        poiAddress = str;
    }

    public final LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public final void setDepartureLatLng(LatLng latLng) {
        departureLatLng = latLng;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    /**
     * Swaps in a new instance instead of clearing the fields. Anyone still holding the old
     * reference keeps reading its old values.
     */
    public static synchronized void reset() {
        instance = new DepartureDB();
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final LatlngCotype getCotype() {
        return cotype;
    }

    public final void setCotype(LatlngCotype cotype) {
        this.cotype = cotype;
    }

    /** Clears this instance back to the fresh state (see the field defaults above). */
    public final void resetAndApply() {
        poiName = null;
        pinLatLng = null;
        poiAddress = null;
        departureLatLng = null;
        latlngCotype = null;
        type = -1;
        timestamp = 0L;
        changed = false;
        enabled = true;
        sourceType = -1;
        pinned = false;
        cotype = null;
    }
}
