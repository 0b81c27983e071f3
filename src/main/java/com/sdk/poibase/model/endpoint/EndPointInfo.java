package com.sdk.poibase.model.endpoint;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/** Answer of the end-point request: the recommended drop-off points. */
public class EndPointInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;
}
