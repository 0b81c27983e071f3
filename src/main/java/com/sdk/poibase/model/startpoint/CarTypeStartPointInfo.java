package com.sdk.poibase.model.startpoint;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/** The recommended start points for one car type (product). */
public class CarTypeStartPointInfo implements Serializable {
    @SerializedName("product_id")
    public int productId;
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;
}
