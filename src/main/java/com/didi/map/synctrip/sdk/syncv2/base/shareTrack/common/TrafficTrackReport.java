/*
 * Sends Omega events when traffic icons and traffic bubbles are shown or clicked on the map.
 * Events built from an icon start from the shared map made by buildTrackParams. That map holds
 * fixed status strings, the icon id as event_id, the mapped traffic type, and the user id and
 * phone from the stored SyncTripCommonInitInfo. When the icon's directUseNewToOmega flag is set,
 * type_status is replaced by the icon's own typeStatus and info_status is added. The
 * ClickBlockBubbleParam and TrafficBubbleShowParam overloads skip the shared map and send only the
 * status pair. In working mode, an icon click sends a separate explain event instead of the report
 * event.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common;

import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.core.element.TrafficBubbleShowParam;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.TrafficTypeEnum;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.List;

public class TrafficTrackReport {

    /**
     * May be null. buildTrackParams then writes empty strings for user_id and pub_phone.
     */
    public final SyncTripCommonInitInfo commonInitInfo;

    public TrafficTrackReport(SyncTripCommonInitInfo commonInitInfo) {
        this.commonInitInfo = commonInitInfo;
    }

    public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon, boolean isWorkingMode, MapPassengeOrderRouteResV2 routeResV2) {
        SyncTripTraceLog.i("TrafficTrackReport - onTrafficIconClick mapTrafficIcon: " + mapTrafficIcon);
        if (mapTrafficIcon == null) {
            return;
        }
        // In working mode, a different event is sent and the method returns, so map_report_icon_ck
        // is not sent. page_id comes from orderStage: 1 gives "pickwait", 4 gives "ontheway", and
        // any other or missing stage gives "Unknown". For example, stage 2 or a null response is
        // reported as "Unknown".
        if (isWorkingMode) {
            int orderStage = -1;
            if (routeResV2 != null && routeResV2.orderStage != null) {
                orderStage =  routeResV2.orderStage;
            }
            String pageId = "Unknown";
            if (orderStage == 1) {
                pageId = "pickwait";
            } else if (orderStage == 4) {
                pageId = "ontheway";
            }
            int icon_type = mapTrafficIcon.getType();
            HashMap<String, Object> params = new HashMap<>();
            params.put("explain_type", icon_type);
            params.put("page_id", pageId);
            Omega.trackEvent("map_mp_rp_duringtrip_offrouteexplain_ck", params);
            return;
        }
        TrafficTypeEnum trafficTypeEnum = TrafficTypeEnum.getTrafficType(mapTrafficIcon.getType());
        HashMap<String, Object> params = buildTrackParams(mapTrafficIcon.getId(), this.commonInitInfo, trafficTypeEnum);
        // Overwrites the string type_status set by buildTrackParams with the icon's own typeStatus
        // value and adds info_status. Without the flag, the enum-derived type is kept and
        // info_status is absent.
        if (mapTrafficIcon.directUseNewToOmega) {
            params.put("type_status", mapTrafficIcon.typeStatus);
            params.put("info_status", mapTrafficIcon.subTypeStatus);
        }
        Omega.trackEvent("map_report_icon_ck", params);
    }


    /**
     * Sends one map_report_icon_dp event per non-null icon. A null or empty list sends nothing,
     * and null entries are skipped after being logged. These icons are the map core element type,
     * not the model type used by onTrafficIconClick.
     */
    public void onTrafficIconShow(List<com.didi.map.core.element.MapTrafficIcon> mapTrafficIconList) {
        if (CollectionUtil.isEmpty(mapTrafficIconList)) {
            return;
        }
        for (com.didi.map.core.element.MapTrafficIcon mapTrafficIcon : mapTrafficIconList) {
            SyncTripTraceLog.i("TrafficTrackReport - onTrafficIconShow eventId: " + mapTrafficIcon);
            if (mapTrafficIcon == null) {
                continue;
            }
            TrafficTypeEnum trafficTypeEnum = TrafficTypeEnum.getTrafficType(mapTrafficIcon.getType());
            HashMap<String, Object> params = buildTrackParams(mapTrafficIcon.getId(), this.commonInitInfo, trafficTypeEnum);
            if (mapTrafficIcon.directUseNewToOmega) {
                params.put("type_status", mapTrafficIcon.typeStatus);
                params.put("info_status", mapTrafficIcon.subTypeStatus);
            }
            Omega.trackEvent("map_report_icon_dp", params);
        }
    }

    public void onTrafficBubbleShow(com.didi.map.core.element.MapTrafficIcon mapTrafficIcon) {
        SyncTripTraceLog.i("TrafficTrackReport - onTrafficBubbleShow mapTrafficIcon: " + mapTrafficIcon);
        if (mapTrafficIcon == null) {
            return;
        }
        TrafficTypeEnum trafficTypeEnum = TrafficTypeEnum.getTrafficType(mapTrafficIcon.getType());
        HashMap<String, Object> params = buildTrackParams(mapTrafficIcon.getId(), this.commonInitInfo, trafficTypeEnum);
        if (mapTrafficIcon.directUseNewToOmega) {
            params.put("type_status", mapTrafficIcon.typeStatus);
            params.put("info_status", mapTrafficIcon.subTypeStatus);
        }
        Omega.trackEvent("map_report_qp_sw", params);
    }

    public void onTrafficBubbleClick(MapTrafficIcon mapTrafficIcon) {
        SyncTripTraceLog.i("TrafficTrackReport - onTrafficBubbleClick mapTrafficIcon: " + mapTrafficIcon);
        if (mapTrafficIcon == null) {
            return;
        }

        TrafficTypeEnum trafficTypeEnum = TrafficTypeEnum.getTrafficType(mapTrafficIcon.getType());
        // Here event_id is filled from the icon id.
        HashMap<String, Object> params = buildTrackParams(mapTrafficIcon.getId(), this.commonInitInfo, trafficTypeEnum);
        if (mapTrafficIcon.directUseNewToOmega) {
            params.put("type_status", mapTrafficIcon.typeStatus);
            params.put("info_status", mapTrafficIcon.subTypeStatus);
        }
        Omega.trackEvent("map_report_qp_ck", params);
    }

    /**
     * Does not use buildTrackParams. When directUseNewToOmega is false, map_report_qp_ck is sent
     * with an empty parameter map.
     */
    public void onTrafficBubbleClick(ClickBlockBubbleParam clickBlockBubbleParam) {
        SyncTripTraceLog.i("TrafficTrackReport - onTrafficBubbleClick clickBlockBubbleParam: " + clickBlockBubbleParam);

        if (clickBlockBubbleParam == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (clickBlockBubbleParam.directUseNewToOmega) {
            params.put("type_status", clickBlockBubbleParam.typeStatus);
            params.put("info_status", clickBlockBubbleParam.subTypeStatus);
        }
        Omega.trackEvent("map_report_qp_ck", params);
    }

    public void onTrafficBubbleShow(TrafficBubbleShowParam param) {
        SyncTripTraceLog.i("TrafficTrackReport - onTrafficBubbleShow param: " + param);
        if (param == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Both status values are always sent here, with no flag check, and no other parameters are
        // included.
        params.put("type_status", param.typeStatus);
        params.put("info_status", param.subTypeStatus);

        Omega.trackEvent("map_report_qp_sw", params);
    }

    /**
     * Every value is stored as a String, and the argument named type becomes event_id.
     * trafficTypeEnum is dereferenced, so passing a null enum throws NullPointerException.
     * order_id, trip_id and pic_status are always empty strings.
     */
    public static HashMap<String, Object> buildTrackParams(long type, SyncTripCommonInitInfo commonInitInfo, TrafficTypeEnum trafficTypeEnum) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("page_status", "2");
        params.put("navi_status", "10");
        params.put("type_status", String.valueOf(trafficTypeEnum.value));
        params.put("event_id", String.valueOf(type));
        params.put("order_id", "");
        params.put("trip_id", "");
        params.put("user_id", commonInitInfo != null ? commonInitInfo.getUserId() : "");
        params.put("navigation_type", "6");
        params.put("pub_phone", commonInitInfo != null ? commonInitInfo.getPassengerPhoneNum() : "");
        params.put("pic_status", "");
        params.put("show_type", "1");

        return params;
    }
}
