package com.didi.security.gps;

import android.location.Location;

public class ReliableLocation {
    public double latitude = 0.0;
    public double longitude = 0.0;
    public float accuracy = 0.0f;
    public String provider = "NULL";

    /**
     * Prefers the values printed by toString(). If that text fails to parse, it falls back to
     * the Location getters for all four fields.
     */
    public ReliableLocation(Location location) {
        try {
            parse(location.toString());
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            provider = location.getProvider();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
        }
    }

    // Reads provider, coordinates and accuracy back out of Location.toString()
    private void parse(String info) {
        // Expects "provider lat,lon ... key=acc ..." after "[". E.g. "gps 12.5,34.25 hAcc=5.0
        // et=..." gives gps, 12.5, 34.25 and 5.0.
        String text = info.substring(info.indexOf("[") + 1);
        provider = text.substring(0, text.indexOf(" "));
        text = text.substring(text.indexOf(" ") + 1);
        latitude = Double.parseDouble(text.substring(0, text.indexOf(",")));
        text = text.substring(text.indexOf(",") + 1);
        longitude = Double.parseDouble(text.substring(0, text.indexOf(" ")));
        text = text.substring(text.indexOf("=") + 1);
        accuracy = Float.parseFloat(text.substring(0, text.indexOf(" ")));
    }

    @Override
    public String toString() {
        // This format is not the one parse() reads, so this output cannot be parsed back.
        return String.format("%s[%f, %f acc=%f]",
                provider, latitude, longitude, accuracy);
    }
}
