/*
 * Android implementation of the agent. It binds to the Application, registers activity callbacks
 * for foreground tracking, and, when analysis is enabled, records each HTTP transaction either as
 * a per-URL-path aggregate kept in memory or as one JSON line appended to net.log, both capped by
 * a daily count in SavedState. initialize builds one, updates Agent.agent under Agent.lock, then
 * starts whatever agent Agent returns; start schedules the shared TaskQueue dequeue task once per
 * second. Upload and limit quotas are SavedState counters keyed by a day index, and getNetworkType
 * turns ConnectivityManager state into labels such as WIFI, LTE, 5G, NO or UNKNOWN.
 */
package com.didichuxing.mas.sdk.quality.collect.ditest.agent.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.constraintlayout.motion.widget.a_2;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.background.ApplicationStateListener;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.background.ApplicationStateMonitor;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.logging.AgentLogManager;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.logging.DefaultAgentLog;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.measurement.http.HttpTransactionMeasurement;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.AndroidEncoder;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.Connectivity;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.PersistentCounter;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.UiBackgroundListener;
import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.Util;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.backend.AppStateMonitor;
import com.didichuxing.mas.sdk.quality.report.backend.ScreenChangeReceiver;
import com.didichuxing.mas.sdk.quality.report.collector.NetworkCollector;
import com.didichuxing.mas.sdk.quality.report.utils.JsonUtil;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;
import com.didichuxing.mas.sdk.quality.report.utils.SavedState;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class AndroidAgentImpl implements AgentImpl, ApplicationStateListener {

    public static final DefaultAgentLog log = AgentLogManager.agentLog;

    /**
     * Always the application object, taken from the context when the context is not one already;
     * getNetworkType uses it to reach system services.
     */
    public final Application application;
    public final AgentConfiguration configuration;
    /**
     * Store for the daily counters; canUploadNetError writes through it but reads through the
     * static SavedState.preferences.
     */
    public final SavedState savedState;
    /**
     * Null unless analysis was enabled at construction; recordHttpTransaction returns early while
     * it is null.
     */
    public NetworkEventAnalysis networkEventAnalysis;
    /**
     * Wraps the same savedState; exceedsDailyLimit writes its counter through it.
     */
    public final PersistentCounter counter;

    /**
     * Declared to throw AgentInitializationException; initialize catches that and only logs it.
     */
    public AndroidAgentImpl(Context context, AgentConfiguration configuration) throws AgentInitializationException {
        new AndroidEncoder();

        // A non-Application context is replaced by its application context, which lives as long as
        // the process.
        if (context instanceof Application) {
            this.application = (Application) context;
        } else {
            this.application = (Application) context.getApplicationContext();
        }

        // Feeds ApplicationStateMonitor's started-activity count, which decides foreground and
        // background changes.
        application.registerActivityLifecycleCallbacks(new AndroidAgentImpl$1());

        this.configuration = configuration;

        savedState = new SavedState(application);

        // Store this Agent in the ApplicationStateMonitor's listener list.
        ApplicationStateMonitor monitor = ApplicationStateMonitor.getInstance();
        // The add holds the list's own monitor, matching any other code that locks the same list.
        synchronized (monitor.listeners) {
            monitor.listeners.add(this);
        }

        context.registerComponentCallbacks(new UiBackgroundListener());

        if (this.configuration.analysisEnabled) {
            // appLaunchIntervalTs is reused as the timer delay and period in milliseconds, and
            // appLaunchMax as the daily event cap.
            long duration = configuration.appLaunchIntervalTs;
            long maxEvents = configuration.appLaunchMax;
            NetworkEventAnalysis analysis = new NetworkEventAnalysis();
            analysis.maxEvents = 10000L;
            // The key is netevent plus the yyyyMMdd date in the default time zone at construction,
            // so it stays fixed for this object's lifetime.
            analysis.dailyCountKey = "netevent" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            analysis.savedState = new SavedState(context);
            // The cap in force is appLaunchMax: with 500, once the stored count reaches 500 every
            // later transaction is dropped, so at most 500 are recorded.
            analysis.maxEvents = maxEvents;
            analysis.context = context;
            // This flag picks the storage here, and recordHttpTransaction reads it again on every
            // call; the two must agree, since eventsByUrl is created only in this branch and
            // logFile only in the other.
            if (MASConfig.fileLogOptimize) {
                // 内存中按 urlpath 聚合，定时上报
                analysis.eventsByUrl = new NetworkEventAnalysis$1(analysis);
                // Daemon timer, so it does not keep the process alive; the first run comes after
                // one interval, then one every interval.
                new Timer(true).schedule(new NetworkEventAnalysis$2(analysis), duration, duration);
            } else {
                // 逐条写入 net.log 文件
                File logDir = analysis.getLogDir(context);
                analysis.logFile = new File(logDir, "net.log");
                // Here the first run is immediate, then one every interval.
                new Timer(true).schedule(new NetworkEventAnalysis$3(analysis), 0L, duration);
            }
            AppStateMonitor.instance.addListener(new NetworkEventAnalysis$4(analysis));
            // 监听屏幕关闭、系统变暗等事件
            NetworkEventAnalysis$5 screenListener = new NetworkEventAnalysis$5(analysis);
            // The add happens under the list's monitor, like the listener list above.
            ArrayList listeners = ScreenChangeReceiver.listeners;
            synchronized (listeners) {
                listeners.add(screenListener);
            }
            // Assigned only after every field of the analysis object is set.
            networkEventAnalysis = analysis;
        }

        // Shares savedState with this agent, so both counters land in the same store.
        PersistentCounter persistentCounter = new PersistentCounter();
        persistentCounter.savedState = savedState;
        counter = persistentCounter;
    }

    /**
     * An AgentInitializationException is logged and swallowed; the constructor threw before any
     * assignment, so Agent.agent is left unchanged.
     */
    public static void initialize(Context context, AgentConfiguration configuration) {
        try {
            AgentImpl impl = new AndroidAgentImpl(context, configuration);

            // The update holds Agent.lock, the lock getAgent reads under.
            synchronized (Agent.lock) {
                if (Agent.agent == null) {
                    Agent.agent = Agent.nullAgent;
                } else {
                    Agent.agent = impl;
                }
            }

            // Starts whatever agent Agent now holds, which need not be impl.
            Agent.getAgent().start();
        } catch (AgentInitializationException aie) {
            AndroidAgentImpl.log.error("Failed to initialize the agent: " + aie.toString());
        }
    }

    /**
     * Only logs; the agent keeps no foreground state of its own.
     */
    @Override
    public final void onApplicationForeground() {
        AndroidAgentImpl.log.info("AndroidAgentImpl: application foregrounded ");
    }

    @Override
    public final void onApplicationBackground() {
        AndroidAgentImpl.log.info("AndroidAgentImpl: application backgrounded ");
    }

    @Override
    public final String getCarrier() {
        NetworkCollector.getCarrierName();
        return "UNKNOWN";
    }

    @Override
    public final boolean isEnabled() {
        return this.configuration.enabled;
    }

    @Override
    public final boolean canUploadNetError() {
        // The day index passed with the label is epoch milliseconds divided by 86400000, which
        // advances at each UTC midnight.
        String key = a_2.k(System.currentTimeMillis() / 86400000L, "NetErrUploadedToday");

        // 读取到当前的次数
        int num = SavedState.preferences.getInt(key, 0);
        // Worked example with netErrMaxEvent 3: stored counts 0, 1 and 2 pass and become 1, 2 and
        // 3; at 3 the call returns false and nothing is written.
        if (num < configuration.netErrMaxEvent) {
            // putInt takes the value first and the key second.
            savedState.putInt(num + 1, key);
            return true;
        }

        return false;
    }

    /**
     * 更新当日计数 num++，返回更新前的 num 是否已超过 limit.
     */
    @Override
    public final boolean exceedsDailyLimit(long limit) {
        // Same day index as canUploadNetError, with its own label.
        String key = a_2.k(System.currentTimeMillis() / 86400000L, "omg_np_limit");
        long num = SavedState.getLong(key);
        // The count is raised on every call, whether it passes or not, and the value read before
        // the raise is compared with strict greater-than: with limit 5, calls that read 0 to 5
        // return false, and the seventh call, which reads 6, returns true.
        counter.savedState.putLong(1L + num, key);
        return num > limit;
    }

    /**
     * Drops the transaction silently when analysis is off, the analysis object is missing, or
     * today's count has reached maxEvents.
     */
    @Override
    public final void recordHttpTransaction(HttpTransactionMeasurement transaction) {
        if (configuration.analysisEnabled) {

            NetworkEventAnalysis na = networkEventAnalysis;

            if (na == null) {
                return;
            }

            if (MASConfig.fileLogOptimize) {
                try {
                    // The cap is checked before the event is added, and the count is raised only
                    // after the entry is stored, so dropped or failed events use no quota.
                    if (SavedState.preferences.getInt(na.dailyCountKey, 0) >= na.maxEvents) {
                        return;
                    }

                    String urlPath = transaction.url;
                    if (urlPath == null) {
                        OLog.e("add event v2, but url is null!");
                        return;
                    }
                    // Aggregation key: transactions whose URLs share this path merge into one
                    // entry.
                    String url = Util.getUrlPath(urlPath);
                    if (url == null) {
                        OLog.e("parse urlpath fail when add event v2, url:" + urlPath);
                        return;
                    }

                    // The map is locked for the whole read-modify-write, so two calls of this
                    // method cannot both create an entry for the same path or lose each other's
                    // sums.
                    synchronized (na.eventsByUrl) {
                        Map<String, Object> item = (Map<String, Object>) na.eventsByUrl.get(url);
                        if (item == null) {
                            item = new HashMap<String, Object>();
                            item.put("urlpath", url);
                            item.put("up", transaction.bytesSent);
                            item.put("down", transaction.bytesReceived);
                            item.put("time", transaction.totalTime);
                            item.put("wanType", transaction.wanType);
                            item.put("carrier", transaction.carrier);
                            // Error and status codes become composite keys such as status,200
                            // whose values count occurrences, giving each entry one counter per
                            // code.
                            item.put("errCode," + transaction.errorCode, 1);
                            item.put("status," + transaction.statusCode, 1);
                            // startTs and endTs start equal; later merges move only endTs.
                            long nowTime = System.currentTimeMillis();
                            item.put("startTs", nowTime);
                            item.put("endTs", nowTime);
                            item.put("pv", 1);
                        } else {
                            // Stored totals are re-parsed from their text, so the sum works
                            // whatever boxed number type holds them; text that fails to parse
                            // throws, and the outer catch drops the event uncounted. Example: up
                            // 100 plus bytesSent 50 stores 150.
                            item.put("up", Long.valueOf(item.get("up").toString()) + transaction.bytesSent);
                            item.put("down", Long.valueOf(item.get("down").toString()) + transaction.bytesReceived);
                            item.put("time", Double.valueOf(item.get("time").toString()) + transaction.totalTime);
                            item.put("pv", Integer.valueOf(item.get("pv").toString()) + 1);

                            // Example: statuses 200, 200 and 404 leave status,200 at 2 and
                            // status,404 at 1.
                            String code = "errCode," + transaction.errorCode;
                            Object errCode = item.get(code);
                            if (errCode != null) {
                                item.put(code, Integer.valueOf(errCode.toString()) + 1);
                            } else {
                                item.put(code, 1);
                            }
                            code = "status," + transaction.statusCode;
                            Object status = item.get(code);
                            if (status != null) {
                                item.put(code, Integer.valueOf(status.toString()) + 1);
                            } else {
                                item.put(code, 1);
                            }
                            item.put("endTs", System.currentTimeMillis());
                        }

                        // Needed for a new item; for an existing one it stores the same map again.
                        na.eventsByUrl.put(url, item);
                    }

                    // The count is raised outside the map lock, after the entry is stored.
                    na.savedState.putInt(SavedState.preferences.getInt(na.dailyCountKey, 0) + 1, na.dailyCountKey);
                } catch (Exception e) {
                    // 忽略任何异常，不影响应用正常运行
                }

                // Keeps the file branch below from running as well.
                return;
            }

            BufferedWriter writer = null;

            try {
                // Same daily cap as the in-memory branch.
                if (SavedState.preferences.getInt(na.dailyCountKey, 0) >= na.maxEvents) {
                    return;
                }

                // currentEvent is a field of the analysis object and is replaced on each call.
                na.currentEvent = new HashMap<>();

                na.currentEvent.put("urlpath", transaction.url);
                na.currentEvent.put("up", transaction.bytesSent); // 请求大小
                na.currentEvent.put("down", transaction.bytesReceived); // 返回大小
                na.currentEvent.put("time", transaction.totalTime); // 总时间
                na.currentEvent.put("wanType", transaction.wanType);
                na.currentEvent.put("carrier", transaction.carrier);
                na.currentEvent.put("statusCode", transaction.statusCode);
                na.currentEvent.put("errorCode", transaction.errorCode);
                na.currentEvent.put("nts", System.currentTimeMillis());
                // Locking on the File object serializes appends from concurrent calls, and the
                // count rises inside the same lock only after a successful flush.
                synchronized (na.logFile) {
                    // Append mode, so each call adds one JSON object on its own line.
                    writer = new BufferedWriter(new FileWriter(na.logFile, true));
                    String json = JsonUtil.toJson(na.currentEvent);
                    writer.write(json + "\n");
                    writer.flush();
                    na.savedState.putInt(SavedState.preferences.getInt(na.dailyCountKey, 0) + 1, na.dailyCountKey);
                }
            } catch (IOException e) {
                // 写入失败时忽略
            } finally {
                // Closed whether or not the write succeeded; a failure to close is only logged.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        OLog.e("add net event log err:" + e.toString());
                    }
                }
            }
        }
    }

    @Override
    public final int getMaxPayloadSize() {
        // A fixed value, not taken from the configuration.
        return 65535;
    }

    @Override
    public final boolean isMeasurementEnabled() {
        return configuration.measurementEnabled;
    }

    @Override
    public final String getNetworkType() {
        String type = "UNKNOWN";
        NetworkInfo info;
        // Without ACCESS_NETWORK_STATE, the inner catch logs a hint and rethrows, and the outer
        // catch returns UNKNOWN.
        try {
            ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(application, "connectivity");
            try {
                info = SystemUtils.getActiveNetworkInfo(manager);
            } catch (SecurityException e) {
                Connectivity.log.warning("Cannot determine network state. Enable android.permission.ACCESS_NETWORK_STATE in your manifest.");
                throw e;
            }
        } catch (SecurityException e) {
            return type;
        }

        // A null or disconnected active network falls back to scanning all networks for a Wi-Fi,
        // cellular or Ethernet transport; any error during the scan counts as not connected.
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            // 活动网络未连接时，检查是否存在 WIFI、蜂窝或以太网传输
            try {
                ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(application, "connectivity");
                Network[] allNetworks = manager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    if (capabilities != null
                            && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        connected = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                // 忽略，按未连接处理
            }
        }

        // If only the scan found a transport and there is no active NetworkInfo, the result stays
        // UNKNOWN, because there is no type to classify.
        if (!connected) {
            type = "NO";
        } else if (info != null) {
            // Types in neither list leave the result at UNKNOWN.
            int networkType = info.getType();
            // TYPE_WIFI、TYPE_ETHERNET、TYPE_WIMAX、TYPE_BLUETOOTH
            if (networkType == 1 || networkType == 9 || networkType == 6 || networkType == 7) {
                type = "WIFI";
            } else if (networkType == 0 || networkType == 2 || networkType == 3 || networkType == 4
                    || networkType == 5) {
                // 移动网络，按 TelephonyManager 的网络子类型区分
                int subtype = info.getSubtype();
                // Subtype 20 gives 5G, and 1 to 15 map to named labels, so type 0 with subtype 13
                // gives LTE; anything else, including 0, gives lowercase unknown, which differs
                // from the UNKNOWN default.
                if (subtype != 20) {
                    switch (subtype) {
                        case 1:
                            type = "GPRS";
                            break;
                        case 2:
                            type = "EDGE";
                            break;
                        case 3:
                            type = "UMTS";
                            break;
                        case 4:
                            type = "CDMA";
                            break;
                        case 5:
                            type = "EVDO rev 0";
                            break;
                        case 6:
                            type = "EVDO rev A";
                            break;
                        case 7:
                            type = "1xRTT";
                            break;
                        case 8:
                            type = "HSDPA";
                            break;
                        case 9:
                            type = "HSUPA";
                            break;
                        case 10:
                            type = "HSPA";
                            break;
                        case 11:
                            type = "IDEN";
                            break;
                        case 12:
                            type = "EVDO rev B";
                            break;
                        case 13:
                            type = "LTE";
                            break;
                        case 14:
                            type = "HRPD";
                            break;
                        case 15:
                            type = "HSPAP";
                            break;
                        default:
                            type = "unknown";
                            break;
                    }
                } else {
                    type = "5G";
                }
            }
        }
        return type;
    }

    @Override
    public final AgentConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Schedules TaskQueue.dequeueTask at once and then every 1000 ms.
     */
    @Override
    public final void start() {
        Measurements.log.info("Measurement Engine initialized.");
        // The null check on dequeueFuture means repeated start calls schedule the task only once,
        // while started is set true on every call.
        if (TaskQueue.dequeueFuture == null) {
            Runnable task = TaskQueue.dequeueTask;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            TaskQueue.dequeueFuture = TaskQueue.executor.scheduleAtFixedRate(task, 0L, 1000L, unit);
        }
        TaskQueue.started = true;
    }

    public class IPCounter {}
}
