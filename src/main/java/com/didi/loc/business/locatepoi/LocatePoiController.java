/*
 * Gathers Wi-Fi, cell and device readings into a LocationServiceRequest and sends them as a byte
 * body, with POI query parameters, to a location-and-POI endpoint. It reports the parsed
 * ReverseStationsInfo, or an error code, to one LocatePoiListener. locate stores the listener,
 * creates a fresh request and parameter object, and posts the job to its own HandlerThread, so
 * every listener callback runs on that thread. doLocate builds the body with fillWifiInfo,
 * fillCellInfo and fillOtherInfo in that order and then makes the HTTP call. release then quits
 * the thread, so each controller handles a single locate.
 */
package com.didi.loc.business.locatepoi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.loc.business.Util;
import com.didi.loc.business.net.NetUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.CellManager;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocatePoiController {
    private Context context;
    private LocatePoiListener poiListener;
    private HandlerThread workThread;
    private Handler workHandler;
    private LocationServiceRequest request;
    private PoiInfoParam poiParam;
    private volatile long lastResultTime = 0;
    private volatile ReverseStationsInfo poiResult;
    private volatile int lastErrno = 0;
    private WifiManagerWrapper wifiManager;
    private CellManager cellManager;

    public LocatePoiController(Context context) {
        this.context = context;
        SystemUtil.init(this.context);
        workThread = new HandlerThread("LocPoi_WorkThread");
        workThread.start();
        // Handler bound to the worker looper; locate posts its whole job here, off the caller's
        // thread.
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Call at most once per controller: the posted job ends in release, which quits the thread and
     * sets workHandler to null. NetUtils.a and the Wi-Fi and cell managers are set up on the
     * worker thread before doLocate needs them.
     */
    public final void locate(LocatePoiParam param, LocatePoiListener l) {
        TrackMainPageElementLaunch.getInstance().markTime("locationpoi_request_time");
        poiListener = l;
        request = new LocationServiceRequest();
        poiParam = new PoiInfoParam();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NetUtils.a(context);
                initWifiManager(context);
                initCellManager();
                doLocate(param);
            }
        });

    }

    private void doLocate(LocatePoiParam param) {
        // When the body is null or empty, no request is sent and no listener callback happens, but
        // release still runs.
        byte[] reqData = buildRequestBody();
        if (reqData != null && reqData.length > 0) {
            // The host comes from the system property kf.mappoi.host, or a fixed default, and one
            // trailing slash is removed so the path is not preceded by a double slash.
            final Uri.Builder uriBuilder = Uri.parse(System.getProperty("kf.mappoi.host", "https://map-poi.example").replaceAll("/$", "") + "/mapapi/locationandpoiinfo").buildUpon();
            //合并poiParam和request参数
            poiParam.departureTime = System.currentTimeMillis() / 1000;
            poiParam.filterRec = 4;
            poiParam.isFence = true;
            poiParam.isFirstLaunch = true;
            poiParam.requsterType = Util.getAppType(context);

            poiParam.productid = 430;

            poiParam.acckey = "YOUR_ACC_KEY";
            poiParam.requsterType = Util.getAppType(context);
            //输入参数
            if (param != null) {
                //如果地图类型为空，则默认为tmap
                poiParam.mapSdkType = TextUtils.isEmpty(param.mapType) ? "tmap" : param.mapType;
                // With a null param, mapSdkType, passengerId, phoneNum, token and lang stay unset.
                // The "tmap" default applies only when param is present and its mapType is empty.
                poiParam.passengerId = param.uid;
                poiParam.phoneNum = param.phone;
                poiParam.token = param.token;
                poiParam.lang = param.lang;
            }

            try {
                // A failure while building the parameter map is printed, and the request still
                // goes out with whatever parameters were appended before it. len carries the body
                // length in bytes.
                Map<String, Object> map = poiParam.getParamMap(context);
                Set<String> keys = map.keySet();
                for (String parmaKey : keys) {
                    uriBuilder.appendQueryParameter(parmaKey, String.valueOf(map.get(parmaKey)));
                }
                uriBuilder.appendQueryParameter("len", String.valueOf(reqData.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
            L.b("LocationDeparture", "complete prepare param");
            // Starts at -1, so an exception, a null response or an unusable body all report -1.
            int errCode = -1;
            try {
                NetUtils.HttpResponse response = NetUtils.a(uriBuilder.toString(), reqData);
                if (response != null) {
                    // A non-200 status is reported as the error code itself; for example, HTTP 503
                    // gives onPoiError(503).
                    if (response.a != 200) {
                        errCode = response.a;
                    } else {
                        String respond = response.b;
                        if (!TextUtils.isEmpty(respond)) {
                            ReverseStationsInfo reverseStationsInfo = new Gson().fromJson(respond, ReverseStationsInfo.class);
                            // A nonzero errno in the body wins over any data. With errno 0, the
                            // result counts as success when CollectionUtil.b is false for either
                            // recStartPoints or the list; otherwise the code is -1.
                            if (reverseStationsInfo.errno != 0) {
                                errCode = reverseStationsInfo.errno;
                            } else if (!CollectionUtil.b(reverseStationsInfo.getRecStartPoints()) || !CollectionUtil.b(reverseStationsInfo.getList())) {
                                // The result is stamped and cached before onPoiSuccess. If that
                                // callback throws, the Throwable handler catches it with errCode
                                // already 0, so no error callback follows.
                                stampPoiTime(reverseStationsInfo);
                                poiResult = reverseStationsInfo;
                                lastResultTime = System.currentTimeMillis();
                                errCode = 0;
                                if (poiListener != null) {
                                    poiListener.onPoiSuccess(reverseStationsInfo);
                                }
                            } else {
                                errCode = -1;
                            }
                        } else {
                            errCode = -1;
                        }
                    }
                } else {
                    //network error
                    errCode = -1;
                }
            } catch (Throwable exception) {
                // A caught exception leaves errCode at its last value, normally -1, so it still
                // reaches onPoiError.
                L.b("LocationDeparture", "Request Exception: " + exception.getMessage());
                exception.printStackTrace();
            }
            //假使结果有错误，则通知
            if (errCode != 0) {
                // lastErrno is recorded only when a listener is set.
                if (poiListener != null) {
                    lastErrno = errCode;
                    poiListener.onPoiError(errCode);
                }
            }
        }
        release();
    }

    /**
     * Ends the controller's work: the worker thread quits after this job and workHandler becomes
     * null, so the controller is single-use.
     */
    private void release() {
        cellManager.b();
        cellManager = null;
        wifiManager = null;
        request = null;
        poiParam = null;
        workThread.quit();
        workThread = null;
        workHandler = null;
    }

    /**
     * Order matters: Wi-Fi is filled only while request.wifis is empty, then cell data, then
     * fillOtherInfo, whose valid_flag depends on what the first two found. The UTF-8 JSON goes
     * through Const.a and then Const.a with false. An empty encoding returns null.
     */
    private byte[] buildRequestBody() {
        if (cellManager.a(Utils.f(context))) {
            cellManager.c();
        }
        if (request.wifis.size() == 0) {
            fillWifiInfo(request);
        }
        cellManager.d();
        fillCellInfo(request);
        fillOtherInfo(request);
        String json = new Gson().toJson(request);
        byte[] data = null;
        try {
            data = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (data != null && data.length > 0) {
            byte[] zData = Const.a(data);
            byte[] encryData = Const.a(zData, false);
            return encryData;
        }
        return null;
    }

    private void initWifiManager(Context context) {
        if (context == null) {
            return;
        }
        wifiManager = WifiManagerWrapper.c();
        wifiManager.a(context);
    }

    private void initCellManager() {
        if (context == null) {
            return;
        }
        cellManager = CellManager.a();
        cellManager.a(context);
    }

    /**
     * Returns false and adds nothing when there is neither a connected BSSID nor any scan result.
     * Otherwise it adds only the connected network when the scan found nothing, or else up to 31
     * scan entries that have a BSSID. It then sorts the list by level, strongest first.
     */
    private boolean fillWifiInfo(LocationServiceRequest request) {
        if (wifiManager == null) {
            wifiManager = WifiManagerWrapper.c();
            wifiManager.a(context);
        }
        String connectedWifiMac = "";
        WifiInfo connectedWifiInfo = null;
        List<ScanResult> scanResults = null;
        try {
            connectedWifiInfo = wifiManager.a();
            if (connectedWifiInfo != null) {
                String macAddr = connectedWifiInfo.getBSSID();
                if (!TextUtils.isEmpty(macAddr)) {
                    // The BSSID is kept without colons, in lower case. An all-zero value such as
                    // 00:00:00:00:00:00 becomes 000000000000, matches 0+, and is dropped.
                    connectedWifiMac = macAddr.replace(":", "").toLowerCase();
                    if (connectedWifiMac.matches("0+")) {
                        connectedWifiMac = "";
                    }
                }
            }
            scanResults = wifiManager.b();
        } catch (SecurityException e1) {
            L.b("LocationDeparture", "exception when getting wifi info:" + e1.getMessage());
        } catch (NullPointerException ne) {
            L.b("LocationDeparture", "exception when getting wifi info:" + ne.getMessage());
        }
        if (scanResults == null || scanResults.size() == 0) {
            L.b("LocationDeparture", "WIFI SCAN no results");
        }
        if (TextUtils.isEmpty(connectedWifiMac)
                && (scanResults == null || scanResults.size() <= 0)) {
            return false;
        }

        int validScanCount = 0;
        if ((scanResults == null || scanResults.size() <= 0)
                && !TextUtils.isEmpty(connectedWifiMac)) {
            wifi_info_t wifi_info = new wifi_info_t();
            wifi_info.mac = connectedWifiMac;
            wifi_info.level = connectedWifiInfo.getRssi();
            if (Build.VERSION.SDK_INT >= 21) {
                wifi_info.frequency = connectedWifiInfo.getFrequency();
            }
            wifi_info.ssid = encodeSsid(connectedWifiInfo.getSSID(), true);
            wifi_info.connect = true;
            request.wifis.add(wifi_info);
        } else if (scanResults != null && scanResults.size() > 0) {
            long currentTime = Utils.a();
            for (ScanResult result : scanResults) {
                if (!TextUtils.isEmpty(result.BSSID)) {
                    wifi_info_t wifi_info = new wifi_info_t();
                    wifi_info.mac = result.BSSID.replace(":", "").toLowerCase();
                    wifi_info.level = result.level;
                    wifi_info.frequency = result.frequency;
                    // connect marks the scan entry whose BSSID equals the connected one, and
                    // encodeSsid sends an SSID only for that entry.
                    wifi_info.connect = wifi_info.mac.toLowerCase().equals(connectedWifiMac);
                    wifi_info.ssid = encodeSsid(result.SSID, wifi_info.connect);
                    if (Build.VERSION.SDK_INT >= 17) {
                        // ScanResult.timestamp is in microseconds since boot, so dividing by 1000
                        // gives milliseconds before the value is subtracted from Utils.a().
                        wifi_info.time_diff = currentTime - (result .timestamp / 1000);
                    }
                    request.wifis.add(wifi_info);
                    validScanCount += 1;
                    // The check comes after the add, so the loop stops after the 31st entry with a
                    // BSSID.
                    if (validScanCount > 30) {
                        break;
                    }
                }
            }
        }
        Collections.sort(request.wifis, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                wifi_info_t wifi1 = (wifi_info_t) o1;
                wifi_info_t wifi2 = (wifi_info_t) o2;
                // Sorts in descending order of level: o1 at -40 and o2 at -70 give -30, so -40
                // sorts first.
                return (int) (wifi2.level - wifi1.level);
            }
        });
        return true;
    }

    /**
     * Empty when the SSID is not to be sent or is empty. Otherwise the first 20 characters are
     * taken (a 25-character name keeps 20), and their UTF-8 bytes are passed to Const.b.
     */
    private String encodeSsid(String ssid, boolean sendSsid) {
        if (!sendSsid || TextUtils.isEmpty(ssid)) {
            return "";
        }
        String ssidnew = ssid.length() > 20 ? ssid.substring(0, 20) : ssid;
        try {
            return Const.b(ssidnew.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * One timestamp is shared by list, recStartPoints and recDestination, so all entries of one
     * response carry the same time.
     */
    private void stampPoiTime(ReverseStationsInfo info) {
        if (info == null) {
            return;
        }
        long stamp = System.currentTimeMillis();
        if (info.getList() != null) {
            for (RpcPoi rpcPoi : info.getList()) {
                rpcPoi.curTimeMills = stamp;
            }
        }
        if (info.getRecStartPoints() != null) {
            for (RpcPoi rpcPoi : info.getRecStartPoints()) {
                rpcPoi.curTimeMills = stamp;
            }
        }
        if (info.recDestination != null) {
            for (RpcPoi rpcPoi : info.recDestination) {
                rpcPoi.curTimeMills = stamp;
            }
        }
    }

    /**
     * Builds the serving cell and its neighbours from cellManager.g. The first non-null Cgi seen
     * while all four serving fields are zero becomes the serving cell, and each later one becomes
     * a neighbour with lac, cid and rssi. Example: for [A, null, B, C] with A nonzero, A is
     * serving and B and C are neighbours. A null or empty list leaves the request's cell data
     * unchanged.
     */
    private void fillCellInfo(LocationServiceRequest request) {
        if (context == null) {
            return;
        }
        if (Utils.f(context)) {
            LogHelper.a("air plane mode on");
            cellManager.e();
        } else {
            cellManager.f();
        }
        List<Cgi> dataL = cellManager.g();
        if (dataL == null || dataL.isEmpty()) {
            return;
        }
        // Neighbours are rebuilt from scratch, but serving-cell fields set earlier are kept, so in
        // that case every Cgi becomes a neighbour.
        request.cell.neighcells.clear();
        for (int i = 0; i < dataL.size(); i++) {
            Cgi gsm = dataL.get(i);
            if (gsm == null) {
                continue;
            }

            if (request.cell.mnc_sid == 0 && request.cell.mcc == 0
                    && request.cell.cellid_bsid == 0 && request.cell.lac_nid == 0) {
                request.cell.mcc = Long.parseLong(gsm.mcc);
                request.cell.mnc_sid = Long.parseLong(gsm.mnc_sid);
                request.cell.lac_nid = gsm.lac_nid;
                request.cell.cellid_bsid = gsm.cid_bid;
                request.cell.rssi = gsm.sig;
                request.cell.type = gsm.type;
            } else {
                neigh_cell_t nCell = new neigh_cell_t();
                nCell.lac = dataL.get(i).lac_nid;
                nCell.cid = dataL.get(i).cid_bid;
                nCell.rssi = dataL.get(i).sig;
                request.cell.neighcells.add(nCell);
            }
        }
    }

    /**
     * Returns false with no changes when cellManager, context or request is null. It also returns
     * false when a SecurityException occurs while filling user info; the sensor fields are set
     * before the try.
     */
    private boolean fillOtherInfo(LocationServiceRequest request) {
        if (cellManager == null || context == null || request == null) {
            return false;
        }

        SensorMonitor monitor = SensorMonitor.a(context);
        if (request.user_sensors_info != null) {
            request.user_sensors_info.timestamp = System.currentTimeMillis();
            request.user_sensors_info.wifi_open_not = monitor.c();
            request.user_sensors_info.wifi_scan_available = monitor.d();
            request.user_sensors_info.gps_open_not = monitor.e();
            request.user_sensors_info.connect_type = Utils.i(context);
            request.user_sensors_info.location_switch_level = Utils.b(context);
        }
        try {
            if (request.user_info != null) {
                request.user_info.timestamp = System.currentTimeMillis();
                request.user_info.imei = cellManager.h();
                request.user_info.modellevel = WsgSecInfo.i(context.getApplicationContext()) + "/" + Build.VERSION.SDK_INT;
                request.user_info.app_id = "passenger";
                request.user_info.user_id = context == null ? "" : WsgSecInfo.c(context.getApplicationContext());
            }
            request.version = -1;
            // trace_id is a random whole number from 0 to 99999.
            request.trace_id = (long) (Math.random() * 100000.0);
            // Later assignments override earlier ones: cell, then wifi, then mixed when both are
            // present. invalid remains only when neither is. Example: a non-empty wifis list
            // together with a nonzero mcc gives mixed.
            request.valid_flag = ValidFlagEnum.invalid.ordinal();
            boolean hasCell = false;
            boolean hasWifi = false;
            if (request.cell.mcc != 0 || request.cell.mnc_sid != 0 || request.cell.lac_nid != 0 || request.cell.cellid_bsid != 0) {
                hasCell = true;
            }
            if (request.wifis != null && request.wifis.size() > 0) {
                hasWifi = true;
            }
            if (hasCell || hasWifi) {
                if (hasCell) {
                    request.valid_flag = ValidFlagEnum.cell.ordinal();
                }
                if (hasWifi) {
                    request.valid_flag = ValidFlagEnum.wifi.ordinal();
                }
                if (hasCell && hasWifi) {
                    request.valid_flag = ValidFlagEnum.mixed.ordinal();
                }
            }

            return true;
        } catch (SecurityException e) {
            L.b("LocationDeparture", "Exception when fill other data:" + e.getMessage());
            return false;
        }
    }
}
