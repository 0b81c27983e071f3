/*
 * Wraps a location SDK manager, tracks each listener registered through requestLocationUpdates in
 * listenerBundles, and shuts location work down while the app is in the background. initialize
 * must run first: it stores the SDK manager and subscribes to foreground and background changes.
 * On entering the background, loadConfig reads delays and a module whitelist from a toggle, and
 * then two handler tasks fire. After reportDelay seconds, unstopped listeners are reported and the
 * non-whitelisted ones are removed; after forceStopDelay seconds, everything is stopped unless the
 * force whitelist is non-empty. Returning to the foreground cancels these tasks and resumes
 * location through LocationServiceMonitor.
 */
package com.didi.sdk.location;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.AppStateMonitor;
import com.didi.sdk.apm.LocationServiceMonitor;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.IBusinessContextChangedListener;
import com.zenvinia.sdk.service.ForegroundLauncher;
import java.util.Objects;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TheOneLocationProvider implements DIDILocationProvider {

    /**
     * Maps each business name to its SidConverter result; both carmate_psnger and carmate_driver
     * convert "carmate", so the two keys hold the same value.
     */
    private static final Map<String, Integer> serviceSids = new HashMap<String, Integer>();

    static {
        serviceSids.put("premium", SidConverter.convert("premium"));
        serviceSids.put("dache", SidConverter.convert("dache"));
        serviceSids.put("flash", SidConverter.convert("flash"));
        serviceSids.put("driverservice", SidConverter.convert("driverservice"));
        serviceSids.put("bus", SidConverter.convert("bus"));
        serviceSids.put("gongjiao", SidConverter.convert("gongjiao"));
        serviceSids.put("trydrive", SidConverter.convert("trydrive"));
        serviceSids.put("walle", SidConverter.convert("walle"));
        serviceSids.put("pacific", SidConverter.convert("pacific"));
        serviceSids.put("rentcar", SidConverter.convert("rentcar"));
        serviceSids.put("smarttravel", SidConverter.convert("smarttravel"));
        serviceSids.put("sofa", SidConverter.convert("sofa"));
        serviceSids.put("global", SidConverter.convert("global"));
        serviceSids.put("afanty", SidConverter.convert("afanty"));
        serviceSids.put("activityX", SidConverter.convert("activityX"));
        serviceSids.put("im", SidConverter.convert("im"));
        serviceSids.put("operation", SidConverter.convert("operation"));
        serviceSids.put("elder", SidConverter.convert("elder"));
        serviceSids.put("firstclass", SidConverter.convert("firstclass"));
        serviceSids.put("unitaxi", SidConverter.convert("unitaxi"));
        serviceSids.put("carsharing", SidConverter.convert("carsharing"));
        serviceSids.put("ebike", SidConverter.convert("ebike"));
        serviceSids.put("ofo", SidConverter.convert("ofo"));
        serviceSids.put("soda", SidConverter.convert("soda"));
        serviceSids.put("guarana", SidConverter.convert("guarana"));
        serviceSids.put("99taxi", SidConverter.convert("99taxi"));
        serviceSids.put("top", SidConverter.convert("top"));
        serviceSids.put("intercity", SidConverter.convert("intercity"));
        serviceSids.put("japantaxi", SidConverter.convert("japantaxi"));
        serviceSids.put("carpool", SidConverter.convert("carpool"));
        serviceSids.put("carmate_psnger", SidConverter.convert("carmate"));
        serviceSids.put("carmate_driver", SidConverter.convert("carmate"));
    }

    private Logger logger = LoggerFactory.getLogger("TheOneLocationProvider");
    private Context context;
    private com.didichuxing.bigdata.dp.locsdk.DIDILocationManager locationManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this provider, so
     * every posted task below runs on that thread.
     */
    private Handler handler = new Handler();

    //forceStopDelay、定位上报delay
    private Runnable backgroundReportTask;
    private Runnable forceStopTask;
    /**
     * Seconds before the background report task runs; the default of 5 becomes 5000 ms in
     * onEnterBackground unless loadConfig replaces it.
     */
    private int reportDelay = 5;
    /**
     * Seconds before the forced stop; 60 * 60 = 3600 s, which is one hour or 3,600,000 ms after
     * entering the background.
     */
    private int forceStopDelay = 60 * 60;

    /**
     * Modules whose listeners survive the non-forced stop; rebuilt from the toggle on every
     * loadConfig call.
     */
    private final List<String> whitelist = new ArrayList<>(3);
    //可以在后台强制接收位置的白名单
    private final List<String> forceWhitelist = new ArrayList<>(3);

    /**
     * 强制接收后台位置权限，需要注意释放资源，
     * 具体外部模块酌情考虑跟自己的业务关联这个加解锁动作。
     */
    public final void addForceWhitelist(String module) {
        // Null or empty names are ignored; others are stored trimmed, so " nav " and "nav" count
        // as the same module.
        if (TextUtils.isEmpty(module)) {
            return;
        }
        synchronized (forceWhitelist) {
            forceWhitelist.add(module.trim());
        }
    }

    /**
     * 如果对addForceWhitelist不够熟悉，请勿调用此接口
     */
    public final void removeForceWhitelist(String module) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        // Trimmed the same way as in addForceWhitelist so a removal matches what was added;
        // List.remove drops only one copy if the module was added more than once.
        final String trimedModule = module.trim();
        synchronized (forceWhitelist) {
            if (forceWhitelist.contains(trimedModule)) {
                forceWhitelist.remove(trimedModule);
            }
        }
    }

    /**
     * Keyed by the caller's listener, so requesting again with the same listener replaces the
     * earlier bundle in this map.
     */
    private ConcurrentHashMap<DIDILocationListener, RequestBundle> listenerBundles
            = new ConcurrentHashMap<>();

    private boolean inBackground = false;
    private boolean initialized = false;
    private boolean stopBgLocEnabled = true;
    private boolean locating = false;
    private LoopForCheckLocationTask loopCheckTask = new LoopForCheckLocationTask();

    @Override
    public final void initialize(Context context, DIDILocationManager emptyLocationManager,
            com.didichuxing.bigdata.dp.locsdk.DIDILocationManager diDILocationManager) {
        // The application context is kept so this long-lived provider does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();

        if (this.context == null) { // getApplicationContext may return null
            this.context = context;
        }

        this.locationManager = diDILocationManager;

        BusinessContextManager.getInstance()
                .addBusinessContextChangedListener(businessContextListener);
        // From here on, background and foreground transitions drive onEnterBackground and
        // onEnterForeground.
        AppStateMonitor.getInstance().addListener(appStateListener);
    }

    private void loadConfig() {
        // Enabled by default when the toggle is absent; its experiment parameters override the
        // delays and the whitelist.
        final IToggle toggle = Apollo.getToggleOrDefault("app_stop_bg_loc", true);
        stopBgLocEnabled = toggle.isEnabled();
        logDebug("StopBgLoc %s:", stopBgLocEnabled);
        // The current field value is the default, so a missing parameter leaves the previous delay
        // in place.
        reportDelay = (Integer) toggle.getExperiment()
                .getParam("report_delay", (Object) Integer.valueOf(reportDelay));
        forceStopDelay = (Integer) toggle.getExperiment()
                .getParam("force_stop_delay", (Object) Integer.valueOf(forceStopDelay));
        //白名单是以逗号分隔的：1,2,3
        final String whitelistString = (String) toggle.getExperiment().getParam("white_list", (Object) "");
        // Cleared before parsing, so an empty or absent "white_list" leaves no module whitelisted;
        // for example "a, b" yields ["a", "b"].
        whitelist.clear();
        if (!TextUtils.isEmpty(whitelistString)) {
            final String[] modules = whitelistString.split(",");
            for (final String md : modules) {
                whitelist.add(md.trim());
            }
        }
        logger.debug("ReportDelay: %d", reportDelay);
        logger.debug("ForceStopDelay: %d", forceStopDelay);
        logger.debug("Whitelist: %s", whitelistString);
    }

    @Override
    public final DIDILocation getLocation() {
        return DIDILocation.newProxy(locationManager.getLastLocation());
    }

    @Override
    public final int requestLocationUpdates(DIDILocationListener listener, String moduleKey) {
        Objects.requireNonNull(listener);
        Objects.requireNonNull(moduleKey);
        logDebug("requestLocationUpdateOnce listener: %s, moduleKey: %s", listener, moduleKey);
        LocationListenerWrapper wrapper = new LocationListenerWrapper(listener, true);
        RequestBundle bundle = new RequestBundle();
        bundle.setListener(listener).setSdkListener(wrapper).setModuleKey(moduleKey);
        // The bundle is stored before the SDK request, so a callback from the wrapper can already
        // find and remove it.
        listenerBundles.put(listener, bundle);
        // The SDK's result code is returned to the caller unchanged.
        int ret = locationManager.requestLocationWithTag(wrapper, moduleKey);
        return ret;
    }

    @Override
    public final void setPhoneNum(String phoneNum) {
        // The SDK has no phone setter: its requests take the phone from BizManager.
    }

    @Override
    public final void setAppId(String appId) {
        locationManager.setAppId(appId);
    }

    @Override
    public final void setAppVersionName(String versionName) {
        // The SDK has no version setter: its requests read the version from the package.
    }

    public final void setLocateMode(com.didichuxing.bigdata.dp.locsdk.Config.LocateMode mode) {
        locationManager.setLocateMode(mode);
    }

    /**
     * Adapts an SDK listener callback to the caller's listener, converting locations and errors
     * into this package's types.
     */
    private class LocationListenerWrapper implements com.didichuxing.bigdata.dp.locsdk.DIDILocationListener {

        DIDILocationListener listener;
        boolean once;

        LocationListenerWrapper(DIDILocationListener listener, boolean once) {
            this.listener = listener;
            this.once = true;
        }

        @Override
        public final void onLocation(com.didichuxing.bigdata.dp.locsdk.DIDILocation location) {
            logger.info("onLocationChanged for listener: %s, once: %s", listener, once);
            listener.onLocationChanged(DIDILocation.newProxy(location));
            // With once set, the bundle is dropped after the first location or error, so the
            // background stop no longer tracks or removes that request.
            if (once) {
                listenerBundles.remove(listener);
            }
        }

        @Override
        public final void onError(int errNo, com.didichuxing.bigdata.dp.locsdk.ErrInfo errInfo) {
            logger.info("onLocationError for listener: %s,err: %d,errInfo: %s", listener, errNo,
                    errInfo);
            listener.onError(errNo, new ErrInfo(errInfo));
            if (once) {
                listenerBundles.remove(listener);
            }
        }

        @Override
        public final void onStatusUpdate(final String provider, final int status, final String msg) {
            listener.onStatusUpdate(provider, status, msg);
        }

        @Override
        public String toString() {
            // Strips the identity hash, for example "com.x.Foo@1a2b" becomes "com.x.Foo"; a name
            // starting with '@' (idx 0) is kept whole.
            String text = listener.toString();
            int idx = text.indexOf("@");
            if (idx > 0) {
                text = text.substring(0, idx);
            }
            return text;
        }
    }

    private IBusinessContextChangedListener businessContextListener = new IBusinessContextChangedListener() {
        @Override
        public final void onBusinessContextChanged(BusinessContext bc, BusinessContext bc1) {
        }
    };

    private AppStateMonitor.StateListener appStateListener = new AppStateMonitor.StateListener() {
        @Override
        public final void onForeground() {
            // The transition handler runs before inBackground flips, so during onEnterForeground
            // the flag still reads true.
            onEnterForeground();
            inBackground = false;
        }

        @Override
        public final void onBackground() {
            onEnterBackground();
            inBackground = true;
        }
    };

    private void onEnterBackground() {
        logDebug("intoBackground");
        // The config is reloaded on each background entry, so toggle changes apply from the next
        // transition.
        loadConfig();
        // With the toggle off, no report or stop task is posted and background location keeps
        // running.
        if (!stopBgLocEnabled) {
            return;
        }

        // Both tasks are created once and reused, so onEnterForeground can cancel them by identity
        // with removeCallbacks.
        if (backgroundReportTask == null) {
            backgroundReportTask = new Runnable() {
                @Override
                public void run() {
                    LocationServiceMonitor.getInstance().dumpListeners();
                    traceUnstoppedLocations(); //上报未关闭的定位
                }
            };
        }

        if (forceStopTask == null) {
            forceStopTask = new Runnable() {
                @Override
                public void run() {
                    stopAllLocations(true);
                }
            };
        }
        // With the defaults, the report runs at 5 s and the forced stop at 3600 s after entering
        // the background.
        handler.postDelayed(backgroundReportTask, TimeUnit.SECONDS.toMillis(reportDelay));
        handler.postDelayed(forceStopTask, TimeUnit.SECONDS.toMillis(forceStopDelay));
        LocationServiceMonitor.getInstance().dumpListeners();
    }

    private void onEnterForeground() {
        logDebug("intoForeground");
        // Undoes the ForegroundLauncher.start that stopAllLocations may have done for whitelisted
        // modules.
        ForegroundLauncher.stop(context);
        if (backgroundReportTask != null) {
            handler.removeCallbacks(backgroundReportTask);
        }
        if (forceStopTask != null) {
            handler.removeCallbacks(forceStopTask);
        }

        // The backoff loop is cancelled and its interval reset, so the next background stop starts
        // again at one minute.
        handler.removeCallbacks(loopCheckTask);
        loopCheckTask.resetInterval();
        LocationServiceMonitor.getInstance().resumeAllLocation();
    }

    private void traceUnstoppedLocations() {
        logDebug("traceNonStopLocAndTryStopLoc");
        // Works on a snapshot because wrapper callbacks may remove entries from listenerBundles
        // concurrently.
        Map<DIDILocationListener, RequestBundle> copy = new HashMap<>(listenerBundles);
        String locListeners = describeListeners(copy);
        logDebug("otherListeners listeners: " + locationManager.getSdkVersion());
        logDebug("traceNonStopLocAndTryStopLoc listeners: " + locListeners);
        // The analytics event is sent before the stop, so it lists whitelisted listeners too, in
        // the "module:Name@mode#..." form.
        if (!copy.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("listener_info", locListeners);
            Omega.trackEvent("app_background_loc_unstop_v2", params);
        }
        stopAllLocations(false);
    }

    /**
     *
     * 1: backgroundReportTask
     * 2: forceStopTask
     *
     * @param force 为true时（forceStopTask触发）不论白名单，均关闭位置
     */
    private void stopAllLocations(boolean force) {
        logDebug("stopAllLoc force:%s", force);
        boolean containsWhitelist = false;
        // The per-listener pass runs only when not forced; a forced stop leaves containsWhitelist
        // false and goes straight to the global check.
        if (!force) {
            Map<DIDILocationListener, RequestBundle> copy = new HashMap<>(listenerBundles);
            Iterator<Map.Entry<DIDILocationListener, RequestBundle>> iterator = copy.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<DIDILocationListener, RequestBundle> entry = iterator.next();
                RequestBundle bundle = entry.getValue();
                // Example: with bundles for module "nav" (whitelisted) and "map", the "map"
                // listener is removed from the SDK and the map, while "nav" is kept and sets
                // containsWhitelist.
                if (!whitelist.contains(bundle.moduleKey)) {
                    logDebug("remove listener :" + bundle.listener);
                    locationManager.removeLocationUpdates(bundle.sdkListener);
                    listenerBundles.remove(bundle.listener);
                } else {
                    containsWhitelist = true;
                }
            }
        }
        // 以下条件充分：
        //    0. forceWhitelist为空，说明当前没有白名单接口调用位置信息
        //    1. stopAllLoc传入force为true，无条件关定位
        //    2. force为false，并且listeners为空，说明当前应用没有定位请求
        if (forceWhitelist.isEmpty() && (force || listenerBundles.isEmpty())) {
            try {
                logDebug("stop all loc in LocSDK");
                // getDeclaredMethod looks only at the runtime class itself, so a
                // removeAllListeners inherited from a superclass is not found; any failure is
                // logged and the clean-up below still runs.
                Class<?> loc = locationManager.getClass();
                Method removeAllListeners = loc.getDeclaredMethod("removeAllListeners");
                removeAllListeners.setAccessible(true);
                removeAllListeners.invoke(locationManager);
            } catch (Exception e) {
                logError("removeAllListeners from loc SDK error:", e);
            }
            // After the SDK is cleared, the tracked bundles are cleared too, and the loop task is
            // removed before posting, so only one instance is ever queued.
            listenerBundles.clear();
            handler.removeCallbacks(loopCheckTask);
            handler.post(loopCheckTask);
        }

        logDebug("Whitelist info: containsWhitelist=" + containsWhitelist
                + " forceWhitelist size=" + forceWhitelist.size());

        // Kept whitelisted listeners or a non-empty force whitelist mean location must continue in
        // the background, so ForegroundLauncher is started.
        if (containsWhitelist || !forceWhitelist.isEmpty()) {
            ForegroundLauncher.start(context);
        }
    }

    /**
     * Builds entries of the form moduleKey:ListenerName@mode joined by '#', for example
     * "nav:Foo@once#map:Bar@once"; an empty map gives "".
     */
    private String describeListeners(Map<DIDILocationListener, RequestBundle> map) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<DIDILocationListener, RequestBundle>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<DIDILocationListener, RequestBundle> entry = it.next();
            RequestBundle bundle = entry.getValue();
            String listenerName = bundle.listener.toString();
            int idx = listenerName.indexOf("@");
            if (idx > 0) {
                listenerName = listenerName.substring(0, idx);
            }
            String mode = "once";
            // Bundles without an update option are reported as "once"; otherwise the option's
            // interval value is shown.
            if (bundle.updateOption != null) {
                mode = bundle.updateOption.getInterval().getValue() + "";
            }
            sb.append(bundle.moduleKey)
                    .append(":")
                    .append(listenerName)
                    .append("@")
                    .append(mode)
                    .append("#");
        }
        if (sb.length() > 0) {
            // Drops the trailing '#' left by the last entry.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static void logDebug(String msg, Object... args) {
    }

    private static void logError(String msg, Throwable t) {
        SystemUtils.log(Log.ERROR, "TheOneLocationProvider", msg, t);
    }

    /**
     * Backoff loop started by a full stop: each run checks listeners, then reschedules itself and
     * doubles the delay.
     */
    private class LoopForCheckLocationTask implements Runnable {

        long intervalMillis = TimeUnit.MINUTES.toMillis(1);

        @Override public void run() {
            LocationServiceMonitor.getInstance().dumpListeners();
            // Runs at 0, 1, 3, 7 and 15 minutes see intervals of 1, 2, 4, 8 and 16 minutes, so the
            // first four pause location and the fifth run onward stops it.
            if (intervalMillis < TimeUnit.MINUTES.toMillis(10)) {//如果小于10分钟，则pause所有定位。
                LocationServiceMonitor.getInstance().pauseAllLocation();
            } else { //否则stop所有定位。
                LocationServiceMonitor.getInstance().stopAllLocation();
            }

            // The reschedule uses the current interval before it is doubled, so the first repeat
            // comes one minute after the first run.
            handler.postDelayed(this, intervalMillis);
            intervalMillis = intervalMillis * 2;
        }

        //进入前台时，loop检查的interval时间重置回1分钟。
        private void resetInterval() {
            intervalMillis = TimeUnit.MINUTES.toMillis(1);
        }
    }


    /**
     * Links a caller's listener to the SDK wrapper registered for it, together with its module
     * key; the chained setters fill it in requestLocationUpdates.
     */
    private static class RequestBundle {
        DIDILocationListener listener; // caller's listener
        DIDILocationUpdateOption updateOption;
        com.didichuxing.bigdata.dp.locsdk.DIDILocationListener sdkListener;  // wrapper
        String moduleKey;

        public final RequestBundle setListener(DIDILocationListener listener) {
            this.listener = listener;
            return this;
        }

        final RequestBundle setSdkListener(com.didichuxing.bigdata.dp.locsdk.DIDILocationListener sdkListener) {
            this.sdkListener = sdkListener;
            return this;
        }

        final RequestBundle setModuleKey(String moduleKey) {
            this.moduleKey = moduleKey;
            return this;
        }
    }

}
