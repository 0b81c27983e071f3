package com.sdk.poibase.model.collection;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of adding a place to the favourites: the id the service gave it. */
public class AddCollection extends HttpResultBase {
    @SerializedName("primary_id")
    public String primaryId;
}
