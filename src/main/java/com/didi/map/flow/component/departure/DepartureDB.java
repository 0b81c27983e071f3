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
    /** City of the departure; -1 when unknown. */
    private int cityId = -1;
    /** When the pin was last moved to a new departure (ms); 0 when never. */
    private long poiTime = 0L;
    /** True when the user chose the departure (drag or pick) rather than the location. */
    private boolean isUserSet = false;
    private boolean absorb = true;
    /** Coordinate types of the pin and of the reverse-geocoded point. */
    private String pinCo;
    private LatLng rgeoLatlng;
    private String regoCo;
    /** A departure the user set that is still to be applied by the pin. */
    private LatlngCotype userSetLatlngCotype;
    private DeparturePoiChangeListener poiChangeListener;

    /** Told each time the pin moves to a new departure with a new time. */
    public interface DeparturePoiChangeListener {
        void onDeparturePoiChanged(LatLng latLng);
    }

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
        cityId = -1;
        poiTime = 0L;
        isUserSet = false;
        absorb = true;
        pinCo = null;
        rgeoLatlng = null;
        regoCo = null;
        userSetLatlngCotype = null;
    }

    /**
     * Moves the pin and stamps the time of the move; the poi-change listener, if any, is told.
     */
    public final void setPinLatLng(LatLng latLng, long time) {
        pinLatLng = latLng;
        poiTime = time;
        if (poiChangeListener != null) {
            poiChangeListener.onDeparturePoiChanged(latLng);
        }
    }

    /** Stores a departure chosen by hand (or not), on the current instance. */
    public static void setUserSetData(boolean isUserSet, String regoCo, LatLng latLng, String pinCo, int cityId) {
        DepartureDB db = getInstance();
        db.setIsUserSet(isUserSet);
        db.setRegoCo(regoCo);
        db.setRgeoLatlng(latLng);
        db.setPinCo(pinCo);
        db.setCityId(cityId);
        db.setPinLatLng(latLng, System.currentTimeMillis());
    }

    public final int getCityId() {
        return cityId;
    }

    public final void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public final long getPoiTime() {
        return poiTime;
    }

    public final boolean getIsUserSet() {
        return isUserSet;
    }

    public final void setIsUserSet(boolean isUserSet) {
        this.isUserSet = isUserSet;
    }

    public final boolean getAbsorb() {
        return absorb;
    }

    public final void setAbsorb(boolean absorb) {
        this.absorb = absorb;
    }

    public final String getPinCo() {
        return pinCo;
    }

    public final void setPinCo(String pinCo) {
        this.pinCo = pinCo;
    }

    public final LatLng getRgeoLatlng() {
        return rgeoLatlng;
    }

    public final void setRgeoLatlng(LatLng rgeoLatlng) {
        this.rgeoLatlng = rgeoLatlng;
    }

    public final String getRegoCo() {
        return regoCo;
    }

    public final void setRegoCo(String regoCo) {
        this.regoCo = regoCo;
    }

    public final LatlngCotype getUserSetLatlngCotype() {
        return userSetLatlngCotype;
    }

    public final void setUserSetLatlngCotype(LatlngCotype userSetLatlngCotype) {
        this.userSetLatlngCotype = userSetLatlngCotype;
    }

    public final void setDeparturePoiChangeListener(DeparturePoiChangeListener listener) {
        this.poiChangeListener = listener;
    }
}
