/*
 * Holds one beacon reading (signal strength, longitude, latitude and floor id) and lets it cross
 * process boundaries through an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the same four fields in the same order.
 */
package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * @Description: Bluetooth Low Energy - NAVI
 */

@Keep
public class BLEDataNavi implements Parcelable {

    public double rssi;
    public double lon;
    public double lat;
    public String floor_id;

    public BLEDataNavi() {
    }

    @Keep
    public BLEDataNavi(double rssi, double lon, double lat, String floor_id) {
        this.rssi = rssi;
        this.lon = lon;
        this.lat = lat;
        this.floor_id = floor_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BLEDataNavi that = (BLEDataNavi) o;

        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different. This
        // matches the bit-based hashing in hashCode, so equal objects hash alike.
        if (Double.compare(that.rssi, rssi) != 0)
            return false;
        if (Double.compare(that.lon, lon) != 0)
            return false;
        if (Double.compare(that.lat, lat) != 0)
            return false;
        return floor_id != null ? floor_id.equals(that.floor_id) : that.floor_id == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double is folded to an int by XORing the high and low 32 bits of its bit pattern,
        // then mixed in with the 31 multiplier; a null floor_id adds 0.
        temp = Double.doubleToLongBits(rssi);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (floor_id != null ? floor_id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BLEDataNavi{" +
                "rssi=" + rssi +
                ", lon=" + lon +
                ", lat=" + lat +
                ", floor_id='" + floor_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(rssi);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeString(floor_id);
    }

    public static final Creator<BLEDataNavi> CREATOR = new Creator<BLEDataNavi>() {
        @Override
        public BLEDataNavi createFromParcel(Parcel in) {
            return new BLEDataNavi(in);
        }

        @Override
        public BLEDataNavi[] newArray(int size) {
            return new BLEDataNavi[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them (rssi, lon, lat, floor_id).
     * Reordering either side silently shifts values; for example, lon would receive the rssi
     * value.
     */
    public BLEDataNavi(Parcel in) {
        rssi = in.readDouble();
        lon = in.readDouble();
        lat = in.readDouble();
        floor_id = in.readString();
    }


}
