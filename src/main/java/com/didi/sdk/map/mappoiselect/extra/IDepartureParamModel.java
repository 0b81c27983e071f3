package com.didi.sdk.map.mappoiselect.extra;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.sdk.poibase.model.RpcPoi;

/**
 * What a departure controller needs from its page: the map, the business and the user, and the
 * request options. Methods with bodies are optional; their defaults are the plain case.
 */
public interface IDepartureParamModel {

    Context getContext();

    int getBizId();

    String getAcckey();

    String getPhone();

    String getToken();

    String getPassengerId();

    long getDepartureTime();

    default Map getMap() {
        return null;
    }

    default String getMapSdkType() {
        return null;
    }

    default boolean isRoaming() {
        return false;
    }

    default boolean isPassengerApp() {
        return true;
    }

    default boolean isVisitorMode() {
        return false;
    }

    default String getAccessKeyId() {
        return null;
    }

    default DepartureType getDepartureType() {
        return DepartureType.DEFAULT;
    }

    default RpcPoi getStartPoi() {
        return null;
    }

    default RpcPoi getDestPoi() {
        return null;
    }

    /** Which recommended points to filter: 2 keeps common addresses, 4 leaves them out. */
    default int getFilterRec() {
        return 2;
    }

    default boolean showInvalidPoi() {
        return false;
    }

    default boolean isTransnational() {
        return false;
    }

    default int getTransnationalType() {
        return 0;
    }

    default boolean isDepartureV8() {
        return false;
    }

    default boolean getSupportRespectOldMode() {
        return false;
    }

    default String getGlobalToken() {
        return "";
    }

    default String getGlobalUid() {
        return "";
    }

    default int getJwReqType() {
        return 0;
    }

    /** Called with the departure poi before the map elements of it are drawn. */
    default void beforeDrawMapElements(RpcPoi departurePoi) {
    }
}
