package com.sdk.poibase.model.tabhandle;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/** Answer of the tab-switch request: the places found again for start, way points and end. */
public class TabHandleResponse extends HttpResultBase {
    @SerializedName("search_id")
    public String search_id;
    @SerializedName("start_poi")
    public StartPoi startPoi;
    @SerializedName("end_poi")
    public EndPoi endPoi;
    @SerializedName("passway_poi")
    public ArrayList<PassWayPoi> passWayPoi;

    public static class StartPoi implements Serializable {
        @SerializedName("rgeo_result")
        public ArrayList<RpcPoi> rgeoResult;
        @SerializedName("rec_start_points")
        public ArrayList<RpcPoi> recStartPoints;
        @SerializedName("is_trigger_start_point")
        public boolean isTriggerStartPoint;
    }

    public static class EndPoi implements Serializable {
        @SerializedName("rgeo_result")
        public ArrayList<RpcPoi> rgeoResult;
        @SerializedName("rec_end_points")
        public ArrayList<RpcPoi> recEndPoints;
        @SerializedName("is_trigger_end_point")
        public boolean isTriggerEndPoint;
    }

    public static class PassWayPoi implements Serializable {
        @SerializedName("rgeo_result")
        public ArrayList<RpcPoi> rgeoResult;
        @SerializedName("rec_passby_poi")
        public ArrayList<RpcPoi> recPassbyPoi;
    }

    @Override
    public String toString() {
        return "TabHandleResponse{errno=" + errno + ", search_id=" + search_id + '}';
    }
}
