package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/** The circle a dragged pick-up pin may move in: its centre point and radius in metres. */
public class DragBorderInfo implements Serializable {
    @SerializedName("center_pos")
    public RpcPoi centerPos;
    @SerializedName("radius")
    public int radius;

    @Override
    public String toString() {
        return "DragBorderInfo{centerPos=" + centerPos + ", radius=" + radius + '}';
    }
}
