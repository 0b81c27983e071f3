package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.bubble.ClickBlockBubbleParam;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MapTrafficIcon;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindowDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

/**
 * The key-report vote popup of the sync-trip passenger: opens the bottom popup for a clicked
 * traffic icon or jam/event bubble, and marks the clicked icon on the map while it is open.
 */
public class TrafficDialogWrapper {
    public final String subBusinessSource;
    public final Context context;
    public final Map map;
    public final SyncTripCommonInitInfo initInfo;
    public IBottomPopupWindowDialog popupWindowDialog;
    public Marker trafficMarker;

    public TrafficDialogWrapper(String subBusinessSource, Context context, Map map, SyncTripCommonInitInfo initInfo) {
        this.subBusinessSource = subBusinessSource;
        this.context = context;
        this.map = map;
        this.initInfo = initInfo;
    }

    /** Marks the clicked traffic icon on the map; removeTrafficMarker takes it away. */
    public void addTrafficMarker(MapTrafficIcon icon, boolean isNonRoute) {
        removeTrafficMarker();
        if (map == null || context == null || icon == null || icon.getPosition() == null) {
            return;
        }
        SyncTripTraceLog.i("TrafficDialogWrapper addTrafficMarker id=" + icon.getId() + " nonRoute=" + isNonRoute);
        trafficMarker = map.addMarker(new MarkerOptions(icon.getPosition())
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.sync_trip_map_nav_orange))
                .anchor(0.5f, 0.5f));
    }

    public void removeTrafficMarker() {
        if (trafficMarker != null) {
            trafficMarker.remove();
        }
        trafficMarker = null;
    }

    /**
     * Opens the vote popup for one event. showType is the popup's show type
     * (IBottomPopupWindowDialog.SHOW_TYPE_*); the listener hears a tap on the event description.
     */
    public void reportPopupShow(Activity activity, long eventId, int showType, boolean isOnTrip,
                                IBottomPopupWindowDialog.ExtendData extendData, HashMap<String, String> omegaAttrs,
                                final OnEventClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        reportPopupHide();
        EventVoteParams params = new EventVoteParams();
        params.eventId = String.valueOf(eventId);
        params.omageAttrs = omegaAttrs;
        params.listener = new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {
            @Override
            public void onShowNew(String id, int data) {
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
            }

            @Override
            public void onHideAll(String tag) {
            }

            @Override
            public void onLayoutHeightChanged(String id, int layoutHeight) {
            }

            @Override
            public void onShowEventDetail(String id) {
                if (listener != null) {
                    listener.onClick(false, true);
                }
            }
        };
        View anchorView = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        SyncTripTraceLog.i("TrafficDialogWrapper reportPopupShow eventId=" + eventId + " showType=" + showType + " onTrip=" + isOnTrip);
        popupWindowDialog = new BottomPopupWindowDialog(activity, anchorView, getFixInfo(activity), getRealTimeInfo(), params);
        popupWindowDialog.showDialog(params, false, false, showType, extendData);
    }

    public void reportPopupHide() {
        if (popupWindowDialog != null) {
            popupWindowDialog.dismiss(false);
            popupWindowDialog = null;
        }
    }

    public boolean isEventVoteBottomViewOpen() {
        return popupWindowDialog != null && popupWindowDialog.isEventVoteBottomViewOpen();
    }

    /** The omega attributes of one popup: event, type, route and the order it belongs to. */
    public HashMap<String, String> getEventOmegaAttrs(long magicBarId, ClickBlockBubbleParam clickBubbleParam, int type) {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("event_id", String.valueOf(magicBarId));
        attrs.put("type", String.valueOf(type));
        if (clickBubbleParam != null) {
            attrs.put("route_id", clickBubbleParam.routeId);
            attrs.put("type_status", String.valueOf(clickBubbleParam.typeStatus));
            attrs.put("info_status", String.valueOf(clickBubbleParam.subTypeStatus));
        }
        if (initInfo != null) {
            attrs.put("order_id", initInfo.getOrderId());
            attrs.put("user_id", initInfo.getUserId());
        }
        attrs.put("sub_business_source", subBusinessSource);
        return attrs;
    }

    public static IBottomPopupWindowDialog.ExtendData getEventDataFromClickBlockBubbleParam(ClickBlockBubbleParam clickBubbleParam) {
        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
        if (clickBubbleParam != null) {
            EventDetail eventDetail = new EventDetail();
            eventDetail.reportType = clickBubbleParam.eventType;
            extendData.eventDetail = eventDetail;
        }
        extendData.showType = IBottomPopupWindowDialog.SHOW_TYPE_SDK_DATA_BIG_PICTURE;
        return extendData;
    }

    public static IBottomPopupWindowDialog.ExtendData getEventDataFromNonRouteMapTrafficIconParam(MapTrafficIcon icon) {
        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
        if (icon != null) {
            EventDetail eventDetail = new EventDetail();
            eventDetail.reportType = icon.getType();
            extendData.eventDetail = eventDetail;
        }
        extendData.showType = IBottomPopupWindowDialog.SHOW_TYPE_SDK_DATA_BIG_PICTURE;
        return extendData;
    }

    private FixInfo getFixInfo(Activity activity) {
        FixInfo fixInfo = new FixInfo();
        fixInfo.setAppver(SystemUtil.getVersionName(activity));
        if (initInfo != null) {
            fixInfo.setProductid(String.valueOf(initInfo.getProductId()));
            fixInfo.setUserid(initInfo.getUserId());
        }
        return fixInfo;
    }

    private RealTimeInfo getRealTimeInfo() {
        final String orderId = initInfo != null ? initInfo.getOrderId() : null;
        return new RealTimeInfo() {
            @Override
            public String getCityCode() {
                return null;
            }

            @Override
            public String getCurrentPageId() {
                return subBusinessSource;
            }

            @Override
            public String getOrderStatus() {
                return null;
            }

            @Override
            public String getOrderType() {
                return null;
            }

            @Override
            public String carpoolType() {
                return null;
            }

            @Override
            public String getRouteID() {
                return null;
            }

            @Override
            public String getOrderID() {
                return orderId;
            }

            @Override
            public String getTravelID() {
                return null;
            }

            @Override
            public String getDirection() {
                return null;
            }
        };
    }
}
