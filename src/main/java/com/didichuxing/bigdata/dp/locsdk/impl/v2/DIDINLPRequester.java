/*
 * Builds a network-location request from the Wi-Fi list, cell data, a recent earlier fix and
 * device and user details, then posts it over HTTP and turns the reply into a response object plus
 * error codes in an ErrInfo. buildRequest must run first, because it creates the shared request
 * that updateGps, requestLocation and getRequest all read. setLastLocation supplies the previous
 * fix that buildRequest may attach as history. requestLocation serialises the request to JSON,
 * encodes it, posts it with timeout retries, and passes the server timestamp of a good reply to
 * the time service.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.didi.loc.business.locatepoi.ValidFlagEnum;
import com.didi.loc.business.locatepoi.neigh_cell_t;
import com.didichuxing.bigdata.dp.locsdk.CellManager;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceRequest;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceResponse;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.cell_info_t;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.pre_cells_t;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.pre_gps_t;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeSource;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIDINLPRequester {

    /**
     * Holds the request that the latest buildRequest produced; it stays null until buildRequest
     * has run, so every caller that touches it depends on that call coming first.
     */
    LocationServiceRequest request;
    private Context context;
    /**
     * The previous fix and its time are written together by setLastLocation and read by
     * fillPreGps; the time is in seconds, as the comparison with currentTimeMillis()/1000 shows.
     */
    private volatile DIDILocation lastLocation = null;
    private volatile long lastLocationTime = 0L;

    public DIDINLPRequester(Context context) {
        this.context = context;
    }

    /**
     * Returns null, with no network call, when UTF-8 encoding fails, the JSON bytes are empty, the
     * two Const steps give null or empty output, or memory runs out; IOException from the post
     * itself is passed up to requestLocation.
     */
    private NetUtils.HttpResponse sendRequest(LocationServiceRequest request) throws IOException {
        String jsonStr = request.toJson();
        LogHelper.log("-DiDiNetworkLocateProxy- req json: " + jsonStr);

        byte[] postData = null;
        try {
            postData = jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.writeException(e);
        }
        try {
            if (postData != null && postData.length > 0) {
                LogHelper.log("-DiDiNetworkLocateProxy- param len before compress : " + postData.length);
                // Only a non-null, non-empty result of the two steps is posted; any other result
                // falls through to the null return.
                byte[] b1 = Const.a(postData);
                byte[] b2 = Const.a(b1, false);
                if (b2 != null && b2.length > 0) {
                    LogHelper.log("-DiDiNetworkLocateProxy- param len after compress : " + b2.length);
                    return postWithRetry(b2, 0);
                }
            }
        } catch (OutOfMemoryError oom) {
            LogHelper.log("sendRequest:" + oom.getClass().getSimpleName() + ": " + oom.getMessage());
        }
        return null;
    }

    /**
     * The ttl argument marks the attempt, not a time: 0 is the first try, 1000 the second and -1
     * the third, so one request makes at most three posts. Only SocketTimeoutException leads to a
     * retry; any other exception is logged and rethrown at once.
     */
    private NetUtils.HttpResponse postWithRetry(byte[] pb, long ttl) throws IOException {
        NetUtils.HttpResponse httpResponse = null;
        try {
            httpResponse = NetUtils.sendPost("https://map.example/v1/location", pb);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                switch ((int) ttl) {
                    case 0:
                        LogHelper.log("-DiDiNetworkLocateProxy- time out 1 time");
                        httpResponse = postWithRetry(pb, 1000L);
                        break;
                    case 1000:
                        LogHelper.log("-DiDiNetworkLocateProxy- time out 2 times");
                        try {
                            // The pause of one second happens only before the third attempt; an
                            // interrupt is logged and the retry still goes ahead.
                            Thread.sleep(1000L);
                        } catch (InterruptedException ie) {
                            LogHelper.writeException(ie);
                        }
                        httpResponse = postWithRetry(pb, -1);
                        break;
                    // Reached with ttl -1 after the third timeout, so the timeout is rethrown and
                    // ends up in requestLocation as an IOException.
                    default:
                        LogHelper.log("-DiDiNetworkLocateProxy- time out 4 times");
                        throw e;
                }
            } else {
                LogHelper.writeException(e);
                throw e;
            }
        }
        return httpResponse;
    }

    /**
     * 请求位置
     */
    public final LocationServiceResponse requestLocation(ErrInfo errInfo) {
        // Fills errInfo instead of throwing: 305 for no response, 304 for an empty body, an
        // unparsable body, a nonzero ret_code or no locations, 302 for a non-200 status (with the
        // status as the sub-code), and 303 for an IOException. The parsed object is still returned
        // in the 304 case for a bad ret_code, so callers must check errInfo as well as the return
        // value.
        LocationServiceResponse locationServiceResponse = null;
        try {
            long startTime = SystemClock.elapsedRealtime();
            NetUtils.HttpResponse response = sendRequest(request);
            // Half the round trip approximates the one-way delay; for example, a 400 ms round trip
            // gives 200 ms, which is added to the server time below.
            long delay = (SystemClock.elapsedRealtime() - startTime) / 2;

            boolean enable = TimeServiceManager.a().c();
            long serverSys = TimeServiceManager.a().d();

            if (response == null) {
                errInfo.setErrNo(305);
                errInfo.setErrMessage("网络请求返回结果异常。");
            } else {
                int code = response.statusCode;
                if (code == HttpURLConnection.HTTP_OK) {
                    String result = response.body;
                    if (null == result) {
                        errInfo.setErrNo(304);
                        errInfo.setErrMessage("服务器没有返回位置信息。");
                    } else {
                        locationServiceResponse = parseResponse(result);
                        if (null == locationServiceResponse) {
                            errInfo.setErrNo(304);
                            errInfo.setErrMessage("服务器没有返回位置信息。");
                        } else {
                            // The server time is used only from a reply that has ret_code 0 and at
                            // least one location.
                            if (locationServiceResponse.ret_code == 0 && locationServiceResponse.locations != null && locationServiceResponse.locations.size() != 0) {
                                // 服务端返回时间戳用于时间同步
                                if (locationServiceResponse.timestamp > 0) {
                                    // The server gives seconds, so it is turned into milliseconds
                                    // and the delay is added; for example, 1000 s and a 200 ms
                                    // delay give 1,000,200 ms.
                                    long timestamp = 1000 * locationServiceResponse.timestamp + delay;
                                    if (enable) {
                                        OmegaUtils.a(ETraceSource.didi.toString(), (serverSys - timestamp));
                                    }
                                    TimeServiceManager.a().a(TimeSource.HTTP, timestamp);
                                }
                            } else {
                                errInfo.setErrNo(304);
                                errInfo.setErrMessage("服务器没有返回位置信息。");
                            }
                        }
                    }
                } else {
                    errInfo.setErrNo(302);
                    errInfo.setErrMessage("网络请求常规错误。");
                    errInfo.setSubErrNo(code);
                    errInfo.setErrDetail("");
                }
            }
        } catch (IOException e) {
            errInfo.setErrNo(303);
            errInfo.setErrMessage("网络请求出现异常。");
            errInfo.setSubErrMsg(e.getMessage());

            // The analytics event is sent only while a network is connected, so failures while
            // offline are not reported.
            if (NetUtils.isNetworkConnected(context)) {
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("sdk_ver", "2.8.110");
                attributes.put("exception", e.getMessage());
                attributes.put("network_type", Utils.i(context));
                OmegaSDK.trackEvent("loc_request_exception", attributes);
            }
        }
        return locationServiceResponse;
    }

    /**
     * An empty or null string yields null without parsing, which requestLocation reports as error
     * 304.
     */
    private LocationServiceResponse parseResponse(String responseStr) {
        LocationServiceResponse result = null;
        if (null != responseStr && responseStr.length() > 0) {
            LogHelper.log("-DiDiNetworkLocateProxy- response=" + responseStr);
            result = LocationServiceResponse.toObject(responseStr);
        } else {
            LogHelper.log("-DiDiNetworkLocateProxy- response=null");
        }
        return result;
    }

    /**
     * The time must be in seconds since the epoch, because fillPreGps subtracts it from
     * currentTimeMillis()/1000.
     */
    public final void setLastLocation(DIDILocation location, long time) {
        this.lastLocation = location;
        this.lastLocationTime = time;
    }

    /**
     * Replaces any earlier request entirely, so GPS set by updateGps before this call is lost. The
     * cell step must run before fillSensorAndUserInfo, because valid_flag is derived from the
     * primary cell it fills.
     */
    public final void buildRequest() {
        request = new LocationServiceRequest();
        request.wifis = WifiManagerWrapper.getInstance().getWifiList(true);
        CellManager cellManager = CellManager.a();

        boolean needUpdateCells = cellManager.a(Utils.isAirplaneModeOn(context));
        if (needUpdateCells) {
            cellManager.c();
        }
        // 每次都更新一次邻区
        cellManager.d();
        fillCellInfo(cellManager, request);
        fillPreGps(request);
        fillSensorAndUserInfo(cellManager, request);
    }

    /**
     * A null location leaves the request unchanged; a null request field, before buildRequest,
     * would fail here.
     */
    public final void updateGps(Location location) {
        if (null == location) {
            return;
        }
        request.gps.lon = location.getLongitude();
        request.gps.lat = location.getLatitude();
        request.gps.spd = location.getSpeed();
        request.gps.dir = location.getBearing();
        request.gps.ts = location.getTime();

        request.gps.acy = location.getAccuracy();
    }

    /**
     * Without a context, or with no entries in the cell list, the request's cell section is left
     * untouched, and that holds the precell history too.
     */
    private void fillCellInfo(CellManager cellManager, LocationServiceRequest request) {
        if (null == context) {
            return;
        }

        if (Utils.isAirplaneModeOn(context)) {
            LogHelper.a("air plane mode on");
            cellManager.e();
        } else {
            cellManager.f();
        }

        List<Cgi> neighbors = cellManager.g();
        Cgi lastCell = cellManager.i();

        if (null == neighbors || neighbors.isEmpty()) {
            return;
        }

        cell_info_t cell = request.cell;
        request.cell.neighcells.clear();

        for (int i = 0; i < neighbors.size(); i++) {
            Cgi base = neighbors.get(i);
            if (null == base) {
                continue;
            }
            // While the primary cell identifiers are all zero, the current entry becomes the
            // primary cell; every later entry goes into neighcells. An entry whose identifiers are
            // all zero is therefore overwritten by the next one.
            if ((cell.mnc_sid == 0) && (cell.mcc == 0)
                    && (cell.cellid_bsid == 0) && (cell.lac_nid == 0)) {
                request.cell.mcc = Long.parseLong(base.mcc);
                request.cell.mnc_sid = Long.parseLong(base.mnc_sid);
                request.cell.lac_nid = base.lac_nid;
                request.cell.cellid_bsid = base.cid_bid;

                request.cell.rssi = base.sig;
                request.cell.type = base.type;
            } else {
                neigh_cell_t neighCell = new neigh_cell_t();
                neighCell.lac = base.lac_nid;
                neighCell.cid = base.cid_bid;
                neighCell.rssi = base.sig;
                request.cell.neighcells.add(neighCell);
            }
        }

        if (lastCell != null) {
            // 上次基站与列表第一个基站不同时，记录为历史基站
            if (neighbors.get(0) == null || lastCell.detectedTs != neighbors.get(0).detectedTs) {
                request.cell.precells.clear();
                pre_cells_t preCell = new pre_cells_t();
                // The age is in seconds and must be in (0, 300]; for example, a detection at 880 s
                // with now at 1000 s gives 120 and is kept, while 0 or 301 is dropped.
                long dt = System.currentTimeMillis() / 1000 - lastCell.detectedTs;
                if (dt > 0 && dt <= 300) {
                    preCell.mcc = Long.parseLong(lastCell.mcc);
                    preCell.mnc_sid = Long.parseLong(lastCell.mnc_sid);
                    preCell.lac_nid = lastCell.lac_nid;
                    preCell.cellid_bsid = lastCell.cid_bid;
                    preCell.type = lastCell.type;
                    preCell.dt = dt;
                    preCell.rssi = lastCell.sig;
                    request.cell.precells.add(preCell);
                }
            }
        }
    }

    private void fillPreGps(LocationServiceRequest request) {
        // With no earlier fix, pre_gps keeps whatever the new request began with; otherwise it is
        // cleared and gets at most one entry.
        if (0 == lastLocationTime || null == lastLocation) {
            return;
        }
        request.pre_gps.clear();
        long dt = System.currentTimeMillis() / 1000 - lastLocationTime; // second
        // The same window of up to five minutes as for precells applies; a fix stamped in the
        // future or in the same second gives dt of 0 or less and is dropped.
        if (0 < dt && dt <= 300) {
            pre_gps_t pregps = new pre_gps_t();
            pregps.dt = dt;
            pregps.lon = lastLocation.getLongitude();
            pregps.lat = lastLocation.getLatitude();
            pregps.acy = lastLocation.getAccuracy();
            pregps.dir = lastLocation.getBearing();
            pregps.spd = lastLocation.getSpeed();
            request.pre_gps.add(pregps);
        }
    }

    /**
     * Returns false without a context or request, or when a SecurityException occurs while reading
     * user details; in that case the version, trace_id and valid_flag set after that point stay as
     * they were.
     */
    private boolean fillSensorAndUserInfo(CellManager cellManager, LocationServiceRequest request) {
        if ((null == context) || (null == request)) {
            return false;
        }

        SensorMonitor sensorMonitor = SensorMonitor.a(context);

        if (request.user_sensors_info != null) {
            request.user_sensors_info.timestamp = System.currentTimeMillis();
            request.user_sensors_info.wifi_open_not = sensorMonitor.c();
            request.user_sensors_info.wifi_scan_available = sensorMonitor.d();
            request.user_sensors_info.gps_open_not = sensorMonitor.e();
            request.user_sensors_info.connect_type = Utils.i(context);
            request.user_sensors_info.air_press = sensorMonitor.f();
            request.user_sensors_info.light_value = sensorMonitor.g();
            request.user_sensors_info.gps_inter = sensorMonitor.h();
            request.user_sensors_info.location_switch_level = Utils.b(context);
            request.user_sensors_info.location_permission = Utils.getLocationPermissionLevel(context);
        }

        try {
            if (request.user_info != null) {
                request.user_info.timestamp = System.currentTimeMillis();
                request.user_info.imei = cellManager.h();
                request.user_info.modellevel = Build.MODEL + "/" + Build.VERSION.SDK_INT;
                request.user_info.app_id = DIDILocationManagerImpl.a;
                request.user_info.phone = BizManager.getInstance().getPhone();
                request.user_info.user_id = context.getPackageName();//用户ID,用包名替代
                request.user_info.app_version = Utils.getAppVersion(context);
            }

            request.version = 28110L;
            // A random id from 0 to 99999, truncated from the double.
            request.trace_id = (long) (Math.random() * 100000);

            // Each later check overwrites the flag, so the final value is invalid with neither
            // source, cell or wifi with just one, and mixed with both.
            request.valid_flag = ValidFlagEnum.invalid.ordinal();

            boolean hasCell = false;
            // A cell counts as present when any primary identifier is nonzero; neighbours alone do
            // not count.
            if ((request.cell.mcc != 0) || (request.cell.mnc_sid != 0)
                    || (request.cell.lac_nid != 0) || (request.cell.cellid_bsid != 0)) {
                hasCell = true;
            }

            boolean hasWiFi = false;
            if (request.wifis != null && request.wifis.size() > 0) {
                hasWiFi = true;
            }

            if (hasCell) {
                request.valid_flag = ValidFlagEnum.cell.ordinal();
            }

            if (hasWiFi) {
                request.valid_flag = ValidFlagEnum.wifi.ordinal();
            }

            if (hasCell && hasWiFi) {
                request.valid_flag = ValidFlagEnum.mixed.ordinal();
            }
        } catch (SecurityException se) {
            LogHelper.writeException(se);
            return false;
        }
        return true;
    }

    /**
     * Returns the shared instance, not a copy, so changes made by the caller reach the next
     * requestLocation.
     */
    public final LocationServiceRequest getRequest() {

        return request;
    }
}
