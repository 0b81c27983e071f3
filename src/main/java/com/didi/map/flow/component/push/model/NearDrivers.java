package com.didi.map.flow.component.push.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * The cars near a point (from the push channel or the HTTP request): the cars with their recent
 * positions, and the ETA of the nearest one. currEta/currEda are the values the client copies in
 * for display.
 */
public class NearDrivers extends HttpResultBase {
    @SerializedName("drivers")
    public ArrayList<CarDriverModel> drivers;
    /** Minutes. */
    @SerializedName("eta")
    public int eta;
    @SerializedName("eta_str")
    public String etaStr;
    /** Metres. */
    @SerializedName("eta_distance")
    public int etaDistance;
    /** Seconds between requests the server asks for. */
    @SerializedName("loop_interval")
    public int loopInterval;
    public int currEta;
    public int currEda;
}
