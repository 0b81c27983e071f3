package com.sdk.poibase.model.endInfor;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/** Parking data at a destination: the parking line (Base64), the shifted drop-off point and its icon. */
public class DestationParkInfor implements Serializable {
    @SerializedName("park_line")
    public String parkLineList;
    @SerializedName("shifted_endpoi")
    public RpcPoi shiftedEndpoi;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("icon_text")
    public String iconText;
    @SerializedName("icon_min_level")
    public int iconMinLevel;
    /** Kind of the line to the shifted point ("park" for a parking transfer). */
    @SerializedName("line_type")
    public String lineType;
}
