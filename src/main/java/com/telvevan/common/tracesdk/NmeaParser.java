/*
 * Holds running state built from NMEA sentences: a Location whose time, position and extras are
 * updated field by field, and the date last taken from RMC. GpsMonitor's NMEA listener sets day,
 * month and year and calls parseTime, setLatLng and setFloatExtra. onLocationChanged later reads
 * location and lastNmeaTime.
 */
package com.telvevan.common.tracesdk;

import android.location.Location;
import android.os.Bundle;

import com.didi.sdk.apm.SystemUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class NmeaParser {
    /**
     * NMEA times are UTC, so the calendar is built in this zone whatever the device zone is.
     */
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    public int day;
    public int month;
    public int year;
    public long lastNmeaTime = 0;
    public Location location;
    public Bundle extras = null;

    public NmeaParser(String provider) {
        // -1 means no date has arrived yet; parseTime will not build a timestamp until an RMC
        // sentence sets the year.
        this.year = -1;
        this.location = null;
        this.location = new Location(provider);
    }

    /**
     * One bundle is shared and reattached on each call; an unparsable value, such as an empty
     * field, is stored as 0.
     */
    public final void setFloatExtra(String key, String value) {
        Location location = this.location;
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        try {
            this.extras.putFloat(key, Float.parseFloat(value));
            location.setExtras(this.extras);
        } catch (NumberFormatException ignored) {
            this.extras.putFloat(key, 0.0f);
            location.setExtras(this.extras);
        }
    }

    /**
     * "123519.50" with a known date gives 12:35:19 plus 500 ms. A string shorter than 6 characters
     * returns false and leaves the time alone, while a missing date or bad number resets the time
     * to 0.
     */
    public final boolean parseTime(String time) {
        if (time.length() < 6) {
            return false;
        }
        int i = this.year;
        Location location = this.location;
        if (i == -1) {
            location.setTime(0L);
            return false;
        }
        try {
            int hour = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(2, 4));
            float seconds = Float.parseFloat(time.substring(4, time.length()));
            int wholeSeconds = (int) seconds;
            Calendar gregorianCalendar = new GregorianCalendar(UTC);
            // NMEA months are 1-based, Calendar months are 0-based
            gregorianCalendar.set(this.year, this.month - 1, this.day, hour, minute, wholeSeconds);
            gregorianCalendar.set(Calendar.MILLISECOND, 0);
            location.setTime(gregorianCalendar.getTimeInMillis() + ((int) ((seconds - wholeSeconds) * 1000.0f)));
            return true;
        } catch (NumberFormatException ignored) {
            SystemUtils.log(6, "NmeaParser", "Error parsing timestamp ".concat(time), null);
            location.setTime(0L);
            return false;
        }
    }

    /**
     * Converts ddmm.mmmm to decimal degrees, so 4807.038 gives 48 + 7.038/60, about 48.1173. Any
     * parse failure sets both coordinates to 0, which GpsMonitor treats as having no NMEA
     * position.
     */
    public final void setLatLng(String latitude, String latitudeHemisphere, String longitude, String longitudeHemisphere) {
        Location location = this.location;
        double lat;
        char hemisphere;
        try {
            double value = Double.parseDouble(latitude);
            int degrees = (int) Math.floor(value) / 100;
            lat = (value - degrees * 100) / 60.0 + degrees;
            hemisphere = latitudeHemisphere.charAt(0);
        } catch (NumberFormatException e) {
            location.setLatitude(0.0);
            location.setLongitude(0.0);
            return;
        }
        if (hemisphere == 'S') {
            lat = -lat;
        }
        double lng;
        try {
            double value = Double.parseDouble(longitude);
            int degrees = (int) Math.floor(value) / 100;
            double converted = (value - degrees * 100) / 60.0 + degrees;
            lng = longitudeHemisphere.charAt(0) == 'W' ? -converted : converted;
        } catch (NumberFormatException e) {
            location.setLatitude(0.0);
            location.setLongitude(0.0);
            return;
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
    }
}
