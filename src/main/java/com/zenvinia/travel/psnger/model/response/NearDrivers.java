package com.zenvinia.travel.psnger.model.response;

import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.gson.PostProcessable;

import java.util.ArrayList;

/**
 * The nearby-drivers reply (HTTP or push) of the confirm page: the cars with their recent
 * positions, the ETA of the nearest one and the info window data (pick-up queue, destination ETA).
 */
public class NearDrivers extends NearDriversRaw implements PostProcessable<NearDrivers> {
    private static final long serialVersionUID = 1L;

    @SerializedName("errno")
    public int errno;
    /** The cars as the reply lists them; the map reads them from drivers as CarDriverModels. */
    @SerializedName("drivers")
    private ArrayList<CarDriverModel> driverList;
    public transient DriverCollection drivers;
    /** Minutes. */
    @SerializedName("eta")
    public int eta;
    @SerializedName("eta_str")
    public String etaStr;
    @SerializedName("eta_str_vice")
    public String etaStrVice;
    /** Metres. */
    @SerializedName("eta_distance")
    public int etaDistance;
    /** Seconds between requests the server asks for. */
    @SerializedName("loop_interval")
    public int loopInterval;
    @SerializedName("redirect")
    public int redirect;
    @SerializedName("pq_info")
    public PqInfo pqInfo;
    @SerializedName("dest_eta")
    public DestEta mDestEta;
    @SerializedName("is_show_eta")
    public boolean isShowEta;
    @SerializedName("eta_icon")
    public String etaIcon;
    /** Non-zero when ordering is not allowed here. */
    @SerializedName("isforbidden_order")
    public int isforbidden_order;

    @Override
    public NearDrivers gsonPostProcess() {
        if (driverList != null) {
            drivers = new DriverCollection();
            drivers.addAll(driverList);
        }
        return this;
    }
}
