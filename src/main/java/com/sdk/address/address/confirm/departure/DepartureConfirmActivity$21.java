/*
 * Click listener bound to one POI; each click passes that POI and the clicked view to the
 * activity's static onPoiClicked.
 */
package com.sdk.address.address.confirm.departure;

import android.view.View;

import com.sdk.poibase.model.RpcPoi;

class DepartureConfirmActivity$21 implements View.OnClickListener {
    public final DepartureConfirmActivity activity;
    /**
     * Fixed when the listener is built, so every click reports this same POI.
     */
    public final RpcPoi poi;

    public DepartureConfirmActivity$21(DepartureConfirmActivity activity, RpcPoi rpcPoi) {
        this.activity = activity;
        this.poi = rpcPoi;
    }

    @Override
    public void onClick(View view) {
        DepartureConfirmActivity.onPoiClicked(this.activity, this.poi, view);
    }
}
