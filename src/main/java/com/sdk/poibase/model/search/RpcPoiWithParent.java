/*
 * Pairs a place with its parent place, plus a flag; both places may be null, and the two getters
 * reach into base_info without throwing when a link in the chain is missing.
 */
package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;

public class RpcPoiWithParent implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1636134742927150084L;

    public RpcPoi currentPoi;

    public RpcPoi parentPoi;
    /** True when the point is the user's own location rather than a chosen place. */
    public boolean isUserLocation;

    /**
     * Returns null when either currentPoi or its base_info is null, so callers must check the
     * result itself; copying the field into a local reads it only once.
     */
    public RpcPoiBaseInfo getCurrentPoiBaseInfo() {
        final RpcPoi poi = currentPoi;
        if (poi != null) {
            final RpcPoiBaseInfo baseInfo = poi.base_info;
            if (baseInfo != null) {
                return baseInfo;
            }
        }
        return null;
    }

    /**
     * Runs the same null-tolerant lookup on parentPoi.
     */
    public RpcPoiBaseInfo getParentPoiBaseInfo() {
        final RpcPoi poi = parentPoi;
        if (poi != null) {
            final RpcPoiBaseInfo baseInfo = poi.base_info;
            if (baseInfo != null) {
                return baseInfo;
            }
        }
        return null;
    }

}
