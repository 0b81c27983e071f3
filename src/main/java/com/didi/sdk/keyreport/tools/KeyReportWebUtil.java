/*
 * Builds query-string URIs for the report web pages and opens them. Data from RealTimeInfo,
 * FixInfo and optional extra POI params is gathered into a HashMap. putFixInfo supplies the fields
 * common to every page, and appendQueryParameters turns the map into a Uri, dropping empty values.
 * The passenger add and modify pages use a fixed base URL plus the reporttype set through
 * buildBaseParams. The traffic-report methods take the URL from the caller and keep its fragment.
 * goToWeb then routes the Uri by the host package name.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.util.HashMap;

public class KeyReportWebUtil {
    @NonNull
    public static HashMap<String, String> buildBaseParams(RealTimeInfo realTimeInfo, FixInfo fixInfo, String reportType) {
        HashMap<String, String> params = new HashMap<>();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
        }

        putFixInfo(fixInfo, params);
        params.put("reporttype", reportType);
        params.put("platform", "1");
        params.put("appid", WsgSecInfo.packageName());
        params.put("appver", WsgSecInfo.appVersionName());
        return params;
    }

    public static Uri appendQueryParameters(String url, String fragment, HashMap<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();

        // HashMap iteration order is unspecified, so the order of query parameters is not fixed.
        // Null or empty values are skipped; for example, an empty nickname produces no nickname=
        // pair.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                builder = builder.appendQueryParameter(key, params.get(key));
            }
        }

        if (!TextUtils.isEmpty(fragment)) {
            // encodedFragment takes the string as already encoded, so it is not escaped again.
            builder = builder.encodedFragment(fragment);
        }

        return builder.build();
    }

    public static void putFixInfo(FixInfo fixInfo, HashMap<String, String> params) {
        // fixInfo must be non-null. Null getter results are stored here and later dropped by
        // appendQueryParameters.
        params.put("citycode", fixInfo.getCityCode());
        params.put("usertype", fixInfo.getUsertype());
        params.put("nickname", fixInfo.getNickname());
        params.put("sdkver", fixInfo.getSdkver());
        params.put("product_id", fixInfo.getProductid());
        params.put("acc_key", fixInfo.getAccKey());
        params.put("query_text", fixInfo.getQueryText());
        params.put("locationx", fixInfo.getLocationx());
        params.put("locationy", fixInfo.getLocationy());
        params.put("page_type", fixInfo.getPageType());
    }

    public static Uri getPassengeAddNewUri(RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams poiParams) {
        HashMap<String, String> params = buildBaseParams(realTimeInfo, fixInfo, "50001");
        // Without poiParams, only the base parameters are sent.
        if (poiParams != null) {
            params.put("userid", poiParams.userid);
            params.put("entrance_type", poiParams.entranceType);
            params.put("location_type", poiParams.locationType);
        }

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of getPassengeAddNewUri: %s", CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters("https://web.map.example/kfsugreport", "/new", params);
    }

    public static Uri getPassengeReportWrongUri(RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportEntry.ExtraPoiParams poiParams) {
        HashMap<String, String> params = buildBaseParams(realTimeInfo, fixInfo, "51001");
        if (poiParams != null) {
            params.put("address", poiParams.address);
            params.put("poiid", poiParams.poiid);
            params.put("poiname", poiParams.displayname);
            params.put("userid", poiParams.userid);
            params.put("entrance_type", poiParams.entranceType);
            params.put("location_type", poiParams.locationType);
            LatLng latLng = poiParams.latlng;
            // The POI position replaces the locationx and locationy values that putFixInfo copied
            // from fixInfo. x is longitude and y is latitude.
            if (latLng != null) {
                params.put("locationx", String.valueOf(latLng.longitude));
                params.put("locationy", String.valueOf(poiParams.latlng.latitude));
            }
        }

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of getPassengeReportWrongUri: %s", CommonUtil.getCurrentParamOfparams(params));
        return appendQueryParameters("https://web.map.example/kfsugreport", "/modify", params);
    }

    public static Uri getUriForDriverTrafficReport(String url, RealTimeInfo realTimeInfo, FixInfo fixInfo, String reportTraceId, Context context) {
        // Writes the device location into the caller's fixInfo, so the change stays visible after
        // this returns. If no location is available, fixInfo keeps its own coordinates.
        if (fixInfo != null) {
            LatLng realLocation = CommonUtil.getRealLocation(context);
            if (realLocation != null) {
                fixInfo.setLocationx(String.valueOf(realLocation.longitude));
                fixInfo.setLocationy(String.valueOf(realLocation.latitude));
            }
        }

        // Unlike buildBaseParams, this adds no reporttype, platform, appid or appver.
        HashMap params = new HashMap();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
            params.put("orderid", realTimeInfo.getOrderID());
        }

        if (!TextUtils.isEmpty(reportTraceId)) {
            params.put("report_trace_id", reportTraceId);
        }

        putFixInfo(fixInfo, params);
        PoiBaseLog.i("KeyReportWebUtil--", "getUriForDriverTrafficReport--params==" + params);
        int fragmentIndex = url.indexOf('#');
        String fragment;
        if (fragmentIndex > 0) {
            fragment = url.substring(fragmentIndex + 1);
            url = url.substring(0, fragmentIndex);
        } else {
            fragment = "";
        }

        return appendQueryParameters(url, fragment, params);
    }

    public static Uri getUriForPassengeTrafficReport(String url, RealTimeInfo realTimeInfo, FixInfo fixInfo, ReportItem reportItem, String reportTraceId) {
        // Same steps as the driver variant, without the device-location update. fixInfo must be
        // non-null here too.
        HashMap params = new HashMap();
        if (realTimeInfo != null) {
            params.put("entrance_id", realTimeInfo.getCurrentPageId());
            params.put("orderid", realTimeInfo.getOrderID());
        }

        if (!TextUtils.isEmpty(reportTraceId)) {
            params.put("report_trace_id", reportTraceId);
        }

        putFixInfo(fixInfo, params);
        PoiBaseLog.i("KeyReportWebUtil--", "getUriForPassengeTrafficReport--params==" + params);
        String fragment;
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex > 0) {
            fragment = url.substring(fragmentIndex + 1);
            url = url.substring(0, fragmentIndex);
        } else {
            fragment = "";
        }

        return appendQueryParameters(url, fragment, params);
    }

    public static Intent getWebActivityIntent(Uri uri, Context context) {
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        // The Uri travels as a string extra named url.
        intent.putExtra("url", uri.toString());
        if (context != null) {
            // setPackage limits resolution to this app's own package. With a null context the
            // intent stays implicit.
            intent.setPackage(WsgSecInfo.packageName(context));
        }

        return intent;
    }

    public static void goToWeb(Activity activity, Uri uri) {
        if (activity != null && uri != null) {
            String packageName = WsgSecInfo.packageName(activity.getApplicationContext());
            // Only the two passenger package names start the WebActivity intent. The other two
            // hand the URL to the web container provider, and only when one is registered. Any
            // other package, or a null activity or uri, does nothing.
            if ("com.garvidor.didi.psnger".equalsIgnoreCase(packageName) || "com.didi.mini.passenger".equalsIgnoreCase(packageName)) {
                activity.startActivity(getWebActivityIntent(uri, activity));
            } else if (("com.garvidor.didi.gsui".equalsIgnoreCase(packageName) || "com.didichuxing.supervise".equalsIgnoreCase(packageName)) && KeyReportWebFactory.getSingleton().getWebContainerProvider() != null) {
                KeyReportWebFactory.getSingleton().getWebContainerProvider().onGoToWeb(uri.toString());
            }

        }
    }
}
