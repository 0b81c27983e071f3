package com.didichuxing.carsliding.model;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * Stands in for the car-sliding library's car: its id, the points it passed, and its own icon
 * (null: the render's default car icon).
 */
public class Driver {
    private final String id;
    private VectorCoordinateList coordinateList;
    private BitmapDescriptor bitmapDescriptor;

    public Driver(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getVectorCoordinateList() {
        return coordinateList;
    }

    public void a(VectorCoordinateList coordinateList) {
        this.coordinateList = coordinateList;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public void a(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    @Override
    public String toString() {
        return "{id=" + id + ",coordinates=" + coordinateList + "}";
    }
}
