/*
 * Supplies the map flow card with the user's phone number and the current departure POI. Both are
 * read at call time, from the fragment's select params and from the shared DepartureLocationStore
 * singleton.
 */
package com.sdk.address.address.viewstack.departure;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * Provides departure and phone info for the map flow card.
 */
class STDepartureConfirmFragment$13 implements IMapFlowSceneInfo {
    public final STDepartureConfirmFragment fragment;

    @Override // com.didi.map.element.card.IMapFlowSceneInfo
    public final String getPhoneNum() {
        PoiSelectParam poiSelectParam = this.fragment.mPoiSelectParam;
        // A missing param object and a missing user-info callback both give an empty string, never
        // null.
        if (poiSelectParam == null) {
            return "";
        }
        if (poiSelectParam.getUserInfoCallback != null) {
            return this.fragment.mPoiSelectParam.getUserInfoCallback.getPhoneNumber();
        }
        return "";
    }

    public STDepartureConfirmFragment$13(STDepartureConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.didi.map.element.card.IMapFlowSceneInfo
    public final RpcPoi getDepartureAddress() {
        RpcPoi departureAddress;
        DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
        // Returns null when the store has no departure address or the address holds no POI, so
        // callers must handle null.
        if (address == null) {
            departureAddress = null;
        } else {
            departureAddress = address.getAddress();
        }
        if (departureAddress == null) {
            return null;
        }
        return departureAddress;
    }
}
