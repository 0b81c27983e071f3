package com.didi.sdk.map.mapbusiness.carsliding.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;

/** A car on the map: its id, the points it passed, and the icon to draw it with (null: default). */
public class Driver {
    private final String id;
    private VectorCoordinateList coordinateList;
    private transient BitmapDescriptor bitmapDescriptor; // set here, not read from a reply

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getCoordinateList() {
        return coordinateList;
    }

    public void setVectorCoordinateList(VectorCoordinateList coordinateList) {
        this.coordinateList = coordinateList;
    }

    /** Short name of {@link #setVectorCoordinateList}. */
    public void a(VectorCoordinateList coordinateList) {
        setVectorCoordinateList(coordinateList);
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    /** Short name of {@link #setBitmapDescriptor}. */
    public void a(BitmapDescriptor bitmapDescriptor) {
        setBitmapDescriptor(bitmapDescriptor);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Driver)) {
            return false;
        }
        String other = ((Driver) o).id;
        return !TextUtils.isEmpty(id) && id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "{id=" + id + ",coordinates=" + coordinateList + "}";
    }
}
