/*
 * Scene info handed to the station card. The departure address is read on each call from the
 * shared DepartureLocationStore singleton and is null when no departure is stored, while the phone
 * number is always an empty string.
 */
package com.didi.map.flow.scene.mainpage;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;

class CarMainPageNoLocSceneV2$6 implements IMapFlowSceneInfo {
    public CarMainPageNoLocSceneV2$6() {
    }

    @Override // com.didi.map.element.card.IMapFlowSceneInfo
    public RpcPoi getDepartureAddress() {
        DepartureAddress depAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        if (depAddress != null) {
            return depAddress.getAddress();
        }
        return null;
    }

    @Override // com.didi.map.element.card.IMapFlowSceneInfo
    public String getPhoneNum() {
        return "";
    }
}
