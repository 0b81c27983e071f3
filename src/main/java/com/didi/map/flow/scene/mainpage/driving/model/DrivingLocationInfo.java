/*
 * Location sample holding a type, a timestamp and coordinates. equals compares all four fields and
 * hashCode mixes the same four, so an instance works as a hash key only while its public fields
 * stay unchanged.
 */
package com.didi.map.flow.scene.mainpage.driving.model;

public final class DrivingLocationInfo {

    public int type;

    public long timestamp;

    public double latitude;

    public double longitude;

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DrivingLocationInfo) {
            DrivingLocationInfo otherType = (DrivingLocationInfo) other;
            // Comparing doubleToLongBits makes NaN equal to NaN and treats 0.0 and -0.0 as
            // different, the same as Double.equals.
            return Double.doubleToLongBits(latitude)
                    == Double.doubleToLongBits(otherType.latitude)
                    && Double.doubleToLongBits(longitude)
                    == Double.doubleToLongBits(otherType.longitude)
                    && type == otherType.type
                    && timestamp == otherType.timestamp;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        int result = type;
        // XORing the high 32 bits into the low ones, as Long.hashCode does, keeps both halves of
        // the 64-bit value in the hash.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (lat ^ (lat >>> 32));
        result = 31 * result + (int) (lng ^ (lng >>> 32));
        return result;
    }
}
