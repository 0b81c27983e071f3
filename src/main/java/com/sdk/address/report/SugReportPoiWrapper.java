package com.sdk.address.report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.keyreport.ReportEntry;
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
}
