package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Raw nearby-drivers reply pieces that the confirm page hands to its map info windows.
 */
public class NearDriversRaw implements Serializable {

    /** Pick-up queue info shown in the departure info window. */
    public static class PqInfo implements Serializable {
    }

    /** Destination ETA of the end marker; extInfo is a JSON text the info window reads. */
    public static class DestEta implements Serializable {
        @SerializedName("ext_info")
        public String extInfo;
    }
}
