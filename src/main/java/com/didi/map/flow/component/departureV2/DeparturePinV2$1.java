/*
 * Adapts a DeparturePinV2 into the IDepartureParamModel interface by reading each value from the
 * pin's sceneParam and map at call time, so later changes to the pin show up without rebuilding
 * this object. Most getters reach through sceneParam and its nested pinInfo, bizIdGetter or
 * odGetter without null checks, so those must be set before they are called. isVisitorMode is the
 * exception: it returns false when sceneParam or its listener is missing. getStartPoi may
 * overwrite fields of the start POI with data held in DepartureLocationStore.
 */
package com.didi.map.flow.component.departureV2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.map.flow.component.departure.IMapSceneParamListener;
import com.didi.map.flow.scene.global.IStartDestPoiGetter;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;

class DeparturePinV2$1 implements IDepartureParamModel {
    /**
     * The pin that every getter reads from; it is set once by the constructor and never
     * reassigned.
     */
    final DeparturePinV2 departurePin;

    public boolean isPassengerApp() {
        return true;
    }

    public Context getContext() {
        return this.departurePin.sceneParam.context;
    }

    public Map getMap() {
        return this.departurePin.map;
    }

    public String getAccessKeyId() {
        return this.departurePin.sceneParam.accessKeyId;
    }

    public int getBizId() {
        return this.departurePin.sceneParam.bizIdGetter.getBizId();
    }

    public String getAcckey() {
        return this.departurePin.sceneParam.bizIdGetter.getAcckey();
    }

    public String getPassengerId() {
        return this.departurePin.sceneParam.pinInfo.getPassengerId();
    }

    public boolean isRoaming() {
        return this.departurePin.sceneParam.isRoaming;
    }

    public boolean isVisitorMode() {
        // Unlike the other getters, this one survives a missing sceneParam or
        // mapSceneParamListener and returns false in either case.
        MainPageSceneParam sceneParam = this.departurePin.sceneParam;
        if (sceneParam == null) {
            return false;
        }
        IMapSceneParamListener mapSceneParamListener = sceneParam.mapSceneParamListener;
        if (mapSceneParamListener == null) {
            return false;
        }
        return mapSceneParamListener.isVisitorMode();
    }

    public String getToken() {
        return this.departurePin.sceneParam.pinInfo.getToken();
    }

    public String getPhone() {
        return this.departurePin.sceneParam.pinInfo.getPhone();
    }

    public DeparturePinV2$1(DeparturePinV2 departurePin) {
        this.departurePin = departurePin;
    }

    public long getDepartureTime() {
        return this.departurePin.sceneParam.pinInfo.getDepartureTime();
    }

    public String getMapSdkType() {
        return MapUtil.getVendorName(this.departurePin.map.getMapVendor());
    }

    public int getFilterRec() {
        // Returns 2 when isNeedCommonAddress is true and 4 otherwise; the value is passed on as
        // is.
        return this.departurePin.sceneParam.isNeedCommonAddress ? 2 : 4;
    }

    public DepartureType getDepartureType() {
        return DepartureType.DEFAULT;
    }

    public RpcPoi getStartPoi() {
        IStartDestPoiGetter odGetter = this.departurePin.sceneParam.odGetter;
        if (odGetter == null) {
            return null;
        }
        RpcPoi startPoi = odGetter.getStart();
        // Putting the literal first makes a null operation count as no match. When there is no
        // start POI or no "change_sub_product" operation, the start POI is returned untouched.
        if (startPoi == null || !"change_sub_product".equals(DepartureLocationStore.getInstance().getOperation())) {
            return startPoi;
        }
        DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
        // Patching happens only when the stored address and the start POI both have base_info and
        // the same poi_id, compared with TextUtils.equals; any missing piece or a different id
        // returns the start POI unchanged. For example, stored poi_id "A" and start poi_id "A" go
        // on to the copy below.
        if (address == null || address.getAddress() == null || address.getAddress().base_info == null || startPoi.base_info == null || !TextUtils.equals(address.getAddress().base_info.poi_id, startPoi.base_info.poi_id)) {
            return startPoi;
        }
        // Writes into the object that getStart returned instead of building a new POI.
        startPoi.base_info.esw_id = address.getAddress().base_info.esw_id;
        if (address.getAddress().extend_info == null) {
            // extend_info is replaced only when the store has one, so a null in the store does not
            // clear the start POI's own extend_info.
            return startPoi;
        }
        startPoi.extend_info = address.getAddress().extend_info;
        return startPoi;
    }

    public RpcPoi getDestPoi() {
        // Returns null when no odGetter is set.
        IStartDestPoiGetter odGetter = this.departurePin.sceneParam.odGetter;
        if (odGetter != null) {
            return odGetter.getDest();
        }
        return null;
    }
}
