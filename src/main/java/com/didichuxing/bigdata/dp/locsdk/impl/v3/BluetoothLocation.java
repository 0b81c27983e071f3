/*
 * Holds one location as single-precision values with a byte source code, and converts it into an
 * android.location.Location. BluetoothLocationNotifier delivers these objects to the listeners
 * registered on BluetoothTransferManager. sourceCode is the shared mapping from DIDILocation
 * source strings to that byte, and BluetoothTransferManager also uses it to filter outgoing
 * locations. isEstimatedSource reads the same codes back. The fields are only read here, through
 * the getters, toLocation and toString.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;
import android.os.Build;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;

public class BluetoothLocation {
    private float longitude;//经度
    private float latitude;//纬度
    private float accuracy;//精度
    private float bearing;//方向
    private float speed;//速度
    private float altitude;//海拔高度

    private byte source;//定位来源编码，见 sourceCode
    private long localElapsedRealtime;//Location中的ElapsedRealtime
    private long localTime;//Location中的device time
    private long timestampLoc;//最终定位点的时间
    private long timestampMobile;//手机上传的时间


    /**
     * @return 定位来源编码，未知来源为 -1
     */
    public static byte sourceCode(DIDILocation location) {
        // Each string is compared by calling equals on the constant, so a null source falls
        // through to -1. BluetoothTransferManager drops any location that maps to -1.
        String source = location.getSource();
        if (DIDILocation.SOURCE_FLP_FLP.equals(source)) {
            return 2;
        }
        if (DIDILocation.SOURCE_GPS.equals(source)) {
            return 0;
        }
        if (DIDILocation.SOURCE_FLP_GPS.equals(source)) {
            return 1;
        }
        if (DIDILocation.SOURCE_FLP_VDR.equals(source)) {
            return 3;
        }
        if (DIDILocation.SOURCE_FLP_INERTIAL.equals(source)) {
            return 4;
        }
        return -1;
    }

    /**
     * Only codes 0 and 1 (SOURCE_GPS and SOURCE_FLP_GPS) count as measured; 2, 3, 4 and the
     * unknown -1 all return true.
     */
    public final boolean isEstimatedSource() {
        return source != 1 && source != 0;
    }

    public final android.location.Location toLocation() {
        // Latitude, longitude and altitude go through Utils.floatToDouble because the fields are
        // floats while Location stores doubles.
        android.location.Location location = new Location("didi_bluetooth_transfer");
        location.setLatitude(Utils.floatToDouble(latitude));
        location.setLongitude(Utils.floatToDouble(longitude));
        location.setAccuracy(accuracy);
        location.setBearing(bearing);
        location.setSpeed(speed);
        location.setAltitude(Utils.floatToDouble(altitude));
        location.setTime(localTime);
        // setElapsedRealtimeNanos exists only from API 17. The factor 1000000 treats the stored
        // value as milliseconds, so 1500 becomes 1,500,000,000 ns.
        if (Build.VERSION.SDK_INT >= 17) {
            location.setElapsedRealtimeNanos(localElapsedRealtime * 1000000L);
        }
        return location;
    }

    public final float getLongitude() {
        return longitude;
    }

    public final float getLatitude() {
        return latitude;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    public final float getBearing() {
        return bearing;
    }

    public final float getSpeed() {
        return speed;
    }

    public final float getAltitude() {
        return altitude;
    }

    public final byte getSource() {
        return source;
    }

    public final long getLocalElapsedRealtime() {
        return localElapsedRealtime;
    }

    public final long getLocalTime() {
        return localTime;
    }

    @Override
    public String toString() {
        return "BluetoothLocationWrapper{" +
                "lng=" + longitude +
                ", lat=" + latitude +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", source=" + source +
                ", timestapLoc=" + timestampLoc +
                ", timestapMobile=" + timestampMobile +
                ", localElapsedRealtime=" + localElapsedRealtime +
                ", localTime=" + localTime +
                '}';
    }
}
