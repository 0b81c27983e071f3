/*
 * Gives the map flow scene two values: the current departure POI from DepartureLocationStore and
 * the user's phone number from the activity's parameters.
 */
package com.sdk.address.address.confirm.departure;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;

class DepartureConfirmActivity$19 implements IMapFlowSceneInfo {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$19(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final RpcPoi getDepartureAddress() {
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // Null when the store holds no departure address.
        return departureAddress == null ? null : departureAddress.getAddress();
    }

    @Override
    public final String getPhoneNum() {
        // Returns an empty string, not null, when the parameters or the user info callback are
        // absent.
        return (this.activity.mPoiSelectParam == null || this.activity.mPoiSelectParam.getUserInfoCallback == null) ? "" : this.activity.mPoiSelectParam.getUserInfoCallback.getPhoneNumber();
    }
}
