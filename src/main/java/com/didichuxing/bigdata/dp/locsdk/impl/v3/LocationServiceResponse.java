package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.Gson;

import java.util.List;

/**
 * An NLP response: ret_code 0 on success, the candidate positions, the server time (s) and the
 * coordinate type of the positions (GCJ02 unless the server says otherwise).
 */
public class LocationServiceResponse {
    public int ret_code;
    public List<location_info_t> locations;
    public long timestamp;
    public int coordinate_type = DIDILocation.COORDINATE_TYPE_GCJ02;

    public int getCoordinateType() {
        return coordinate_type;
    }

    /** Parses a response body; null when it is not a response. */
    public static LocationServiceResponse toObject(String json) {
        try {
            return new Gson().fromJson(json, LocationServiceResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
