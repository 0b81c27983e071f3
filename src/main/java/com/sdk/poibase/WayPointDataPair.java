/*
 * A serializable holder that pairs a point's RpcPoi with its RpcCity, address type, edit and pass
 * flags, and source.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class WayPointDataPair implements Serializable {
    /**
     * These are the values meant for sourceType, which otherwise starts as an empty string.
     */
    public static String REC_SOUREC_TYPE = "rec";
    public static String SUG_SOUREC_TYPE = "sug";
    public int addressType;
    public boolean isEnableEdit = true;
    public boolean isHasPass = false;
    public RpcCity rpcCity;
    public RpcPoi rpcPoi;
    public String sourceType = "";
    // The point the user picked before any recommendation replaced it, and how it was picked
    // (e.g. "drag_map", "rec_poi").
    public RpcPoi originRpcPoi;
    public String op;

    public WayPointDataPair() {
    }

    public WayPointDataPair(int addressType, boolean isHasPass, RpcPoi rpcPoi) {
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
    }

    /**
     * Prints only addressType and rpcPoi, so pairs that differ in city, flags or source look the
     * same in logs.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WayPointDataPair{addressType=");
        sb.append(this.addressType);
        sb.append(", mRpcPoi=");
        Object obj = this.rpcPoi;
        if (obj == null) {
            obj = "null";
        }
        sb.append(obj);
        sb.append('}');
        return sb.toString();
    }
}
