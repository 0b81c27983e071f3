/*
 * Holds a start point and the drawable resource id for its icon.
 */
package com.didi.map.flow.scene.ontrip.param;

import androidx.annotation.DrawableRes;

import com.sdk.poibase.model.RpcPoi;

public class OnTripLoadingParam {
    public RpcPoi startPoi;

    @DrawableRes
    public int startIconResourceId;
}
