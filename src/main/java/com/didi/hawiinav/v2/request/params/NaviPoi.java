package com.didi.hawiinav.v2.request.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.map.outer.model.LatLng;

/**
 * A point of a navigation request (start, destination or pass point): position, name, uid,
 * address and where the point came from.
 */
public class NaviPoi implements Parcelable {

    public LatLng point;
    public String name;
    public String uid;
    public String address;
    public Integer pointSource;

    public NaviPoi() {
    }

    protected NaviPoi(Parcel in) {
        if (in.readByte() != 0) {
            point = new LatLng(in.readDouble(), in.readDouble());
        }
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        pointSource = in.readByte() != 0 ? in.readInt() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (point != null ? 1 : 0));
        if (point != null) {
            dest.writeDouble(point.latitude);
            dest.writeDouble(point.longitude);
        }
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(address);
        dest.writeByte((byte) (pointSource != null ? 1 : 0));
        if (pointSource != null) {
            dest.writeInt(pointSource);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NaviPoi> CREATOR = new Creator<NaviPoi>() {
        @Override
        public NaviPoi createFromParcel(Parcel in) {
            return new NaviPoi(in);
        }

        @Override
        public NaviPoi[] newArray(int size) {
            return new NaviPoi[size];
        }
    };

    @Override
    public String toString() {
        return "NaviPoi{point=" + point + ", name=" + name + ", uid=" + uid + "}";
    }
}
