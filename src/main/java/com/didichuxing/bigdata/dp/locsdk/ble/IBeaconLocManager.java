/*
 * Singleton that runs BLE positioning for one station. A caller sets the station id, then calls
 * start with a worker handler. start registers the beacon listener, starts orientation sensing,
 * posts a job that loads the station fingerprint from a file cache or downloads it with retries,
 * and starts the native engine and the scanner. Detected beacons reach the engine only if their
 * UUID is in beaconUuids, which updateFingerprint fills, so nothing is forwarded until a
 * fingerprint loads. Orientation updates are throttled before reaching the engine, and stop tears
 * these pieces down again.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.v3.VDRSensorManager;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.AppContextHolder;
import com.didichuxing.bigdata.dp.locsdk.FileStorageHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.jni.LocStrategyNativeUtils;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.BleResult;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.ORIENT;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.Station;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.google.gson.Gson;

import helper.LayoutInflaterHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class IBeaconLocManager {
    /**
     * Lowercase UUID whitelist taken from the loaded fingerprint; it stays empty until one loads.
     * Every access synchronizes on the list itself, because the loader writes it from the handler
     * or network thread while the listener reads it.
     */
    public final ArrayList<String> beaconUuids = new ArrayList<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager.
     */
    public static volatile IBeaconLocManager instance;
    @NonNull
    public final BleParams bleParams;
    @NonNull
    public final IBeaconScanner scanner;
    public Handler handler;//work handler
    /**
     * Becomes true only when both the native engine and the scanner start. If either fails, a
     * later start repeats the whole setup.
     */
    public boolean isStarted;//准确来说，是否已经请求过启动了
    public String stationId;
    /**
     * Counts download attempts for the current load; it is reset before the first attempt and
     * compared with retry_times.
     */
    public int tryDownloadTimes = 0;//已经尝试下载的次数

    public static void log(String desc) {
        Utils.logForLcyDebugAndForceBamai("BLELoc-Manager " + desc);
    }


    /**
     * Settings are read once here, so the scanner keeps the duration and interval it was built
     * with.
     */
    public IBeaconLocManager() {
        // init
        bleParams = ApolloProxy.getBleParams();
        scanner = new IBeaconScanner(bleParams.scan_duration, bleParams.scan_interval);
        log("init, " + bleParams);
    }

    public static IBeaconLocManager getInstance() {
        if (instance == null) {
            synchronized (IBeaconLocManager.class) {
                if (instance == null) {
                    instance = new IBeaconLocManager();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards a beacon to the native engine only when its UUID exactly matches a whitelist entry.
     * Both sides are lowercase, so the original case does not matter.
     */
    public final IBeaconListener beaconListener = new IBeaconListener() {
        @Override
        public void onBeaconDetected(@Nullable IBeaconData beaconData) {
            if (beaconData == null) {
                return;
            }
            final String uuid = beaconData.uuid;
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            boolean valid = false;
            // Searching under the same lock as updateFingerprint means the check sees either the
            // old list or the new one, never a half-filled list.
            synchronized (beaconUuids) {
                for (String uuidInBeaconUuids : beaconUuids) {
                    if (uuidInBeaconUuids.equals(uuid)) {
                        valid = true;
                        break;
                    }
                }
            }
            if (valid) {
                LocStrategyNativeUtils.updateBeacon(beaconData.toBeacon());
            }
        }
    };

    public void addBeaconListener(IBeaconListener listener) {
        if (listener != null) {
            scanner.addBeaconListener(listener);
        }
    }

    public void removeBeaconListener(IBeaconListener listener) {
        if (listener != null) {
            scanner.removeBeaconListener(listener);
        }
    }

    /**
     * Rejects a null station and any station missing an id, UUIDs or beacons. On success the UUIDs
     * replace the current list in lowercase before the native fingerprint update.
     */
    public static boolean updateFingerprint(IBeaconLocManager instance, Station station) {
        // 参数校验
        if (station == null || TextUtils.isEmpty(station.stationId)
                || station.stationUuids == null || station.stationUuids.isEmpty()
                || station.beaconList == null || station.beaconList.isEmpty()) {
            log("updateBleFingerprint, fail, station:" + station);
            return false;
        }
        synchronized (instance.beaconUuids) {
            // Clearing first means UUIDs of a previous station stop matching.
            instance.beaconUuids.clear();
            for (String uuidStr : station.stationUuids) {
                instance.beaconUuids.add(uuidStr.toLowerCase());
            }
        }
        LocStrategyNativeUtils.updateBleFingerprint(station.stationId, station.beaconList);
        log("updateBleFingerprint, ok, station:" + station);
        return true;
    }

    /**
     * Example: station "s1" yields "ble_fingerprint_s1_<hash>.json", where the hash may be
     * negative. A changed URL gives a different file name, so a file cached for the old URL is not
     * reused.
     */
    public static String getFingerprintFileName(IBeaconLocManager instance, String stationId, String stationUrl) {
        return "ble_fingerprint_" + stationId + "_" + stationUrl.hashCode() + ".json";
    }

    /**
     * Must be set before start, which refuses an empty id. A change made while started takes
     * effect only after stop and a new start.
     */
    public void setStationId(String stationId) {
        log("setStationId: " + stationId);
        this.stationId = stationId;
    }

    /**
     * @param handler 须提供的工作线程handler
     * @return true , success, false , fail
     */
    public boolean start(@NonNull final Handler handler) {
        // Both an id and a configured fingerprint URL are required; if either is missing, start
        // fails without touching any state.
        if (TextUtils.isEmpty(stationId)) {
            log("start, but stationId is empty");
            return false;
        }
        final String stationUrl = ApolloProxy.getBleFPUrl(stationId);
        if (TextUtils.isEmpty(stationUrl)) {
            log("start, but stationUrl is empty");
            return false;
        }

        // A repeated start while already started only logs and returns true.
        if (!isStarted) {
            // The handler is stored before startSensor, which passes it to the sensor manager as
            // its work handler.
            this.handler = handler;
            addBeaconListener(beaconListener);

            startSensor();

            final String stationIdFinal = stationId;
            final BleParams bleParams = this.bleParams;
            final int retry_times = bleParams.retry_times;
            final int retry_delay = bleParams.retry_delay;
            // Fingerprint loading runs on the worker handler, so start returns without waiting and
            // the scanner may start before any UUID is whitelisted.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    final Context context = AppContextHolder.getContext();
                    if (context == null) {
                        log("initBleFingerprint, but context is null");
                        return;
                    }
                    //读缓存
                    FileStorageHelper helper = new FileStorageHelper(context);
                    String fingerprintStr = helper.readFile(getFingerprintFileName(IBeaconLocManager.this, stationIdFinal, stationUrl));
                    // A cached file that is missing, empty or fails validation falls through to
                    // the network path.
                    if (!TextUtils.isEmpty(fingerprintStr)) {
                        Station station = LayoutInflaterHelper.parseJson(Station.class, fingerprintStr);
                        if (updateFingerprint(IBeaconLocManager.this, station)) {
                            log("initBleFingerprint, ok, use cache");
                            return;
                        }
                    }

                    //缓存读取失败，走网络下载
                    ThreadDispatcher.NetThreadDispatcher iThread = ThreadDispatcher.getNetThread();
                    // The shared network thread is started lazily on first use.
                    if (!iThread.isAlive()) {
                        iThread.start();
                    }
                    // Reset here so each fresh load gets the full retry budget.
                    tryDownloadTimes = 0;
                    iThread.post(new Runnable() {
                        @Override
                        public void run() {
                            tryDownloadTimes++;
                            log("gotoNetworkDownload, mTryDownloadTimes:" + tryDownloadTimes);
                            try {
                                final NetUtils.HttpResponse response = NetUtils.get(stationUrl);
                                // Only HTTP 200 is accepted; any other status falls through to the
                                // retry check below.
                                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                                    log("gotoNetworkDownload, stationId:" + stationIdFinal + ", response, 200, ok");

                                    //解析下载文件
                                    Gson gson = new Gson();
                                    Station station = gson.fromJson(response.body, Station.class);
                                    // The body is cached only after it passes validation, so a bad
                                    // download is never reused from disk.
                                    if (updateFingerprint(IBeaconLocManager.this, station)) {
                                        FileStorageHelper helper = new FileStorageHelper(AppContextHolder.getContext());

                                        //写缓存
                                        helper.writeFile(getFingerprintFileName(IBeaconLocManager.this, stationIdFinal, stationUrl), response.body);
                                        log("gotoNetworkDownload, ok, stationId:" + stationIdFinal);
                                        return;
                                    } else {
                                        log("gotoNetworkDownload, fail, station file not ok ! response:" + response);
                                    }
                                }
                            } catch (Exception e) {
                                log("gotoNetworkDownload, fail, stationId:" + stationIdFinal + ", e:" + e.getMessage());
                            }

                            //network download is fail
                            if (tryDownloadTimes < retry_times) {
                                ThreadDispatcher.getNetThread().postDelayed(this, retry_delay);
                            }
                        }
                    });
                }
            });

            // The native engine and the scanner start right after the load is queued, on the
            // caller's thread.
            boolean isStartBleLocOk = LocStrategyNativeUtils.startBleLoc(false);

            boolean isStartScanOk = scanner.start(handler);

            isStarted = isStartBleLocOk && isStartScanOk;
            log("start, startBleLoc:" + isStartBleLocOk + ", startScan:" + isStartScanOk);
        } else {
            log("start, but is already mIsStarted true");
        }
        return isStarted;
    }

    /**
     * Runs whether or not start succeeded. It stops the engine, sensor and scanner and clears
     * isStarted, so the next start repeats setup; handler and stationId are kept.
     */
    public void stop() {
        Utils.logForLcyDebugAndForceBamai("BLELoc-Manager stop, mIsStarted:" + isStarted);
        LocStrategyNativeUtils.stopBleLoc();

        //stop sensor
        stopSensor();

        isStarted = false;

        removeBeaconListener(beaconListener);

        scanner.stop();
    }

    /**
     * Defaults to 20, from BleParams.
     */
    public int getMaxLackOfBeaconCnt() {
        return bleParams.max_lack_of_beacon_cnt;
    }

    /*
    判断是否允许当前蓝牙结果更新到最后一个已知的里，默认为不允许
     */
    public boolean isAllowSaveToLastKnownLoc() {
        return bleParams.android_save_loc;
    }

    public BleResult getBleLocation() {
        return LocStrategyNativeUtils.getBleResult();
    }

    /**
     * Passes the Bluetooth state and error code straight to the scanner.
     */
    public void onBluetoothErrChanged(int currentState, int curErrState) {
        scanner.onBlueStatusChanged(currentState, curErrState);
    }

    /**
     * Restarts scanning through the scanner, tagging the request with "reStartScan".
     */
    public void reStartScan() {
        scanner.startScan("reStartScan");
    }

    // --------------------- sensor ---------------------
    public long lastOrientationTime = 0L;//单位ms

    /**
     * Initializes the sensor manager with the application context and the stored worker handler,
     * then subscribes sensorListener; start calls this only after the handler is assigned.
     */
    private void startSensor() {
        log("startSensor");
        VDRSensorManager.getInstance().init(AppContextHolder.getContext());
        VDRSensorManager.getInstance().setWorkHandler(handler);
        VDRSensorManager.getInstance().requestListenSensor(sensorListener);
    }

    /**
     * Only unsubscribes; the sensor manager itself stays initialized.
     */
    private void stopSensor() {
        log("stopSensor");
        VDRSensorManager.getInstance().removeListenSensor(sensorListener);
    }

    public final VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public void onSensorOrientationChanged(float x, float y, float z, long timestamp) {
            // Forwards at most one orientation per 500 ms of wall-clock time: events at 0, 200 and
            // 600 ms send only the first and third. lastOrientationTime starts at 0, so the first
            // event always passes.
            if (System.currentTimeMillis() - lastOrientationTime < 500) {// 500ms
                return;// 500ms 只上报一次方向
            }
            lastOrientationTime = System.currentTimeMillis();
            // The sensor timestamp fills both time slots of ORIENT.
            LocStrategyNativeUtils.updateOrientation(new ORIENT(x, y, z, timestamp, timestamp));
        }

        // Only orientation feeds the engine; the other sensor callbacks are empty.
        @Override
        public void onSensorAccChanged(float x, float y, float z, long timestamp, long elapsedTime) {

        }

        @Override
        public void onSensorGyroChanged(float x, float y, float z, long timestamp, long elapsedTime) {

        }

        @Override
        public void onSensorMagChanged(float x, float y, float z, long timestamp) {

        }

        @Override
        public void onSensorPresChanged(float x, float y, float z, long timestamp) {

        }
    };

}
