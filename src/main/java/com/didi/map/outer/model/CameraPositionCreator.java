/*
 * Parcelable creator for CameraPosition: createFromParcel builds one through its Parcel
 * constructor, and newArray allocates the arrays.
 */
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPositionCreator implements Parcelable.Creator {
    private CameraPosition fromParcel(Parcel source) {
        return new CameraPosition(source);
    }

    private CameraPosition[] arrayOf(int num) {
        // A negative size gives an empty array instead of a NegativeArraySizeException.
        if (num <= 0) {
            return new CameraPosition[0];
        }
        return new CameraPosition[num];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public final Object[] newArray(int num) {
        return arrayOf(num);
    }
}
