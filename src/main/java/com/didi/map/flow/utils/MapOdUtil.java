package com.didi.map.flow.utils;

import android.text.TextUtils;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODMultiPoi;
import com.sdk.od.model.ODProducerModel;

/**
 * Keeps the departure chosen on the home page as the OD start point (MapODManager), so the pages
 * opened next start from it. Held apart from MapUtil because MapODManager is not in every build.
 */
public final class MapOdUtil {

    private MapOdUtil() {
    }

    /** A dragged pin is stored as "other"; any other choice as a recommended/searched poi. */
    public static void setOdStartPoi(DepartureAddress departureAddress) {
        if (departureAddress == null) {
            return;
        }
        ODOperationType operationType = TextUtils.equals(departureAddress.getOperation(), "drag_map")
                ? ODOperationType.Other : ODOperationType.RecSug;
        MapODManager.Companion.getInstance().setStartPoi(new ODProducerModel(ODProducerType.Anycar, false),
                operationType, new ODMultiPoi(departureAddress.getAddress(), departureAddress.getAddress()));
    }
}
