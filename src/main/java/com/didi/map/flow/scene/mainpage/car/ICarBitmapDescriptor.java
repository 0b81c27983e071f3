package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.BitmapDescriptor;

/** Gives the car icons drawn for nearby cars: a() the icon, b() its configured variant. */
public interface ICarBitmapDescriptor {
    BitmapDescriptor a();

    BitmapDescriptor b();

    default BitmapDescriptor getCarBitmap() {
        return a();
    }

    default BitmapDescriptor getCarBitmapConfig() {
        return b();
    }
}
