package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One photo of a pick-up point. */
public class PicsInfo implements Serializable {
    @SerializedName("poi_id")
    public String poiId;
    @SerializedName("uri")
    public String uri;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicsInfo)) return false;
        PicsInfo other = (PicsInfo) o;
        return java.util.Objects.equals(poiId, other.poiId) && java.util.Objects.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(poiId, uri);
    }
}
