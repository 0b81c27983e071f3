package com.sdk.address.report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Map;

public class SugReportPoiWrapper {

    /**
     * Read once when the class loads and shared by every use.
     */
    private static String imei = SystemUtil.getIMEI();

    /** Opens the place report page with no extra parameters. */
    public static void startReport(Activity activity, PoiSelectParam<?, ?> param, ReportEntry.DetailPageType type,
                                   RpcPoi poi) {
        startReport(activity, param, type, poi, null);
    }

    /**
     * Opens the place report page: adding a missing place (TYPE_ADD_NEW) or correcting the given
     * one (TYPE_REPORT_ERROR). extraParams carries userid, location_type and entrance_type
     * ("0" recommendation list, else suggestion list).
     */
    public static void startReport(Activity activity, PoiSelectParam<?, ?> param, ReportEntry.DetailPageType type,
                                   RpcPoi poi, Map<String, String> extraParams) {
        if (activity == null || param == null) {
            return;
        }
        Intent intent = new Intent(activity, ReportPoiActivity.class);
        param.isFragmentStack = false;
        intent.putExtra("poi_select_param ", param);
        if (poi != null) {
            ArrayList<RpcPoi> reportAddresses = new ArrayList<>();
            reportAddresses.add(poi);
            intent.putExtra("rpc_poi_list", reportAddresses);
        }
        intent.putExtra("report_type", type == null ? ReportEntry.DetailPageType.TYPE_ADD_NEW.name() : type.name());
        String entranceType = extraParams == null ? null : extraParams.get("entrance_type");
        intent.putExtra("from_page", "0".equals(entranceType) ? "from_rec" : "from_sug");
        if (extraParams != null) {
            String locationType = extraParams.get("location_type");
            if (!TextUtils.isEmpty(locationType)) {
                intent.putExtra("location_type", locationType);
            }
            String userId = extraParams.get("userid");
            if (!TextUtils.isEmpty(userId)) {
                intent.putExtra("userid", userId);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * The fixed part of a keyreport request, taken from the page's select param: product, access
     * key, the signed-in user (through the param's user info callback when set), city, query and
     * the current location.
     */
    public static FixInfo getFixInfo(Activity activity, PoiSelectParam<?, ?> param) {
        FixInfo fixInfo = new FixInfo();
        if (activity != null) {
            fixInfo.setAppver(SystemUtil.getVersionName(activity));
        }
        if (param == null) {
            return fixInfo;
        }
        fixInfo.setProductid(String.valueOf(param.productid));
        fixInfo.setAccKey(param.accKey);
        fixInfo.setRequesterType(param.requesterType);
        fixInfo.setToken(param.getUserInfoCallback != null ? param.getUserInfoCallback.getToken() : param.token);
        fixInfo.setUserid(param.getUid());
        fixInfo.setCityCode(String.valueOf(param.city_id));
        fixInfo.setQueryText(param.query);
        if (param.currentAddress != null) {
            fixInfo.setLocationx(String.valueOf(param.currentAddress.lng));
            fixInfo.setLocationy(String.valueOf(param.currentAddress.lat));
        }
        return fixInfo;
    }

    /**
     * The trip state for a report sent from an address page: only the page id is known there, no
     * order or route belongs to it.
     */
    public static RealTimeInfo getRealTimeInfo(final String pageId) {
        return new RealTimeInfo() {
            @Override
            public String getCityCode() {
                return null;
            }

            @Override
            public String getCurrentPageId() {
                return pageId;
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
                return null;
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
