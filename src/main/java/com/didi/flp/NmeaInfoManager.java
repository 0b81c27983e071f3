/*
 * Buffers recent NMEA GGA sentences and reads a field from the newest one when its position
 * matches the last location given to setLocation. onNmeaSentence filters sentences and appends
 * them to a copy-on-write list capped at six. getAltitude parses the newest entry's degree-minute
 * coordinates and applies hemisphere signs. It passes the result through CoordinateUtils.transform
 * and compares it with lastLocation. clear empties the buffer and drops the location.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.didi.flp.utils.CoordinateUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存最近的NMEA GGA报文，在报文经纬度与当前定位一致时读取其中的字段
 * */
public class NmeaInfoManager {

    private Context context = null;
    private CopyOnWriteArrayList<NmeaMessage> messages = new CopyOnWriteArrayList<>();
    private Location lastLocation;

    public NmeaInfoManager(Context context) {
        this.context = context;
    }

    public final void setLocation(Location location) {
        this.lastLocation = location;
    }

    public final void onNmeaSentence(String nmeaAndTime, long timestamp) {
        if (nmeaAndTime == null) {
            return;
        }
        //只处理以$G开头的报文
        if (!nmeaAndTime.startsWith("$G")) {
            return;
        }

        try {
            String[] split = nmeaAndTime.split(",");
            // Characters 3 to 5 of the first field are compared with "GGA", so both "$GPGGA" and
            // "$GNGGA" match. A shorter first field throws, and the sentence is silently dropped.
            String prefix = split[0].substring(3, 6);
            if ("GGA".equals(prefix)) {
                addMessage(messages, nmeaAndTime, timestamp);
            }
        } catch (Exception e) {

        }
    }

    //根据经纬度是否相同，来获取报文中的字段
    public final float getAltitude() {
        // -1 is returned when there is no message, no location, a blank coordinate, a parse
        // failure or a position mismatch.
        float altitude = -1;

        // Read once into a local so that a concurrent setLocation or clear cannot change it
        // mid-calculation.
        Location lastLocation = this.lastLocation;
        NmeaInfoManager.NmeaMessage message = getLatestMessage();

        if (message == null) {
            return altitude;
        }

        String nmeaAndTime = message.getMessage();

        if (lastLocation == null) {
            return altitude;
        }
        try {
            String[] split = nmeaAndTime.split(",");
            // Latitude and longitude come from comma fields 2 and 4, and their hemisphere letters
            // from fields 3 and 5.
            String lat = split[2];
            String lng = split[4];
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                return altitude;
            }
            double latD = toDegrees(Double.parseDouble(lat));
            double lngD = toDegrees(Double.parseDouble(lng));
            if ('S' == split[3].charAt(0)) {
                latD = -latD;
            }
            if ('W' == split[5].charAt(0)) {
                lngD = -lngD;
            }
            double[] latlng = CoordinateUtils.transform(lngD, latD);
            double gpsLng = latlng[0];
            double gpsLat = latlng[1];

            double diffLat = gpsLat - lastLocation.getLatitude();
            double diffLng = gpsLng - lastLocation.getLongitude();
            // Both axes must agree within 0.000001 degrees; otherwise -1 stays.
            if (Math.abs(diffLat) < 0.000001 && Math.abs(diffLng) < 0.000001) {
                String hei = split[8];
                if (!TextUtils.isEmpty(hei)) {
                    altitude = Float.parseFloat(hei);
                }
            }
        } catch (Exception e) {
        }
        return altitude;
    }

    public final NmeaInfoManager.NmeaMessage getLatestMessage() {
        if (messages.size() > 0) {
            // The newest entry is last because addMessage appends.
            return messages.get(messages.size() - 1);
        }
        return null;
    }

    public static class NmeaMessage {
        private long callbackTime;
        private long timestamp;
        private String message;

        public NmeaMessage(long callbackTime, long timestamp, String message) {
            this.callbackTime = callbackTime;
            this.timestamp = timestamp;
            this.message = message;
        }

        public final String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "NmeaMessage{" +
                    "callbackTime=" + callbackTime +
                    ", timestamp=" + timestamp +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    private void addMessage(CopyOnWriteArrayList<NmeaMessage> list, String nmeaAndTime, long timestamp) {
        // Drops the oldest entry once more than five are held, so the list peaks at six.
        if (list.size() > 5)
            list.remove(0);
        // callbackTime records the wall-clock time of buffering, separate from the caller's
        // timestamp.
        list.add(new NmeaMessage(System.currentTimeMillis(), timestamp, nmeaAndTime));
    }

    public final synchronized void clear() {
        messages.clear();
        lastLocation = null;
    }

    /**
     * Converts ddmm.mmmm to decimal degrees: 3958.5 gives 39 + 58.5/60 = 39.975.
     */
    private double toDegrees(double d) {
        int degrees = (int) (d / 100);
        return degrees + (d - degrees * 100) / 60;
    }


}
