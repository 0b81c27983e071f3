/*
 * Holds departure-confirmation state in one lazily created, process-wide object: city id, a POI
 * time, user-set and absorb flags, last POI and station strings, station info, and pin and
 * reverse-geocode coordinates with their string companions. Callers read and write the fields
 * through plain getters and setters, and clear swaps in a fresh instance with default values.
 */
package com.sdk.address.address.confirm.departure;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.poi.StationInfo;

public class DepartureDB {
    /**
     * Replaced by clear, so a reference kept across clear still points to the old state.
     */
    private static DepartureDB instance;

    private DepartureDB() {

    }

    /**
     * Both static methods lock the class, so creation and clear don't interleave; the getters and
     * setters take no lock.
     */
    public synchronized static DepartureDB getInstance() {
        if (instance == null) {
            instance = new DepartureDB();
        }
        return instance;
    }

    public synchronized static void clear() {
        // Resets every field to its initial value by building a new object; instance is never set
        // to null here.
        instance = new DepartureDB();
    }

    /**
     * Stays -1 until a city is set.
     */
    private int cityId = -1;
    private long poiTime = 0;
    private boolean isUserSet = false;
    /**
     * Starts true, unlike isUserSet, which starts false.
     */
    private boolean absorb = true;
    private String lastPoi = "";
    private StationInfo stationInfo;
    private LatLng pinLatlng;

    public void setPinLatlng(LatLng pinLatlng) {
        this.pinLatlng = pinLatlng;
    }

    public void setPinCo(String pinCo) {
        this.pinCo = pinCo;
    }

    private String pinCo;
    private LatLng rgeoLatlng;
    private String regoCo;
    private String lastSelectStation = "";

    public void setRgeoLatlng(LatLng rgeoLatlng) {
        this.rgeoLatlng = rgeoLatlng;
    }

    public void setRegoCo(String regoCo) {
        this.regoCo = regoCo;
    }

    public LatLng getRgeoLatlng() {
        return rgeoLatlng;
    }

    public String getRegoCo() {
        return regoCo;
    }

    public LatLng getPinLatlng() {
        return pinLatlng;
    }

    public String getPinCo() {
        return pinCo;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getPoiTime() {
        return poiTime;
    }

    public void setPoiTime(long poiTime) {
        this.poiTime = poiTime;
    }

    public boolean getIsUserSet() {
        return isUserSet;
    }

    public void setIsUserSet(boolean isUserSet) {
        this.isUserSet = isUserSet;
    }

    public boolean getAbsorb() {
        return absorb;
    }

    public void setAbsorb(boolean absorb) {
        this.absorb = absorb;
    }

    public String getLastPoi() {
        return lastPoi;
    }

    public void setLastPoi(String lastPoi) {
        this.lastPoi = lastPoi;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getLastSelectStation() {
        return lastSelectStation;
    }

    public void setLastSelectStation(String lastSelectStation) {
        this.lastSelectStation = lastSelectStation;
    }
}
