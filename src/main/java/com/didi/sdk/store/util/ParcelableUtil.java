package com.didi.sdk.store.util;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for the store library's parcel helper: rebuilds a Parcelable from marshalled bytes. */
public final class ParcelableUtil {
    private ParcelableUtil() {
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null || creator == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T a(byte[] bytes, Parcelable.Creator<T> creator) {
        return unmarshall(bytes, creator);
    }
}
