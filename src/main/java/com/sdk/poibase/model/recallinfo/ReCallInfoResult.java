package com.sdk.poibase.model.recallinfo;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/** Answer of the recall request: the places suggested again for a query. */
public class ReCallInfoResult extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("result")
    public ArrayList<RpcPoi> result;
}
