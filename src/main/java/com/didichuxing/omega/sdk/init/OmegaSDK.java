package com.didichuxing.omega.sdk.init;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.analysis.EventCollectThread;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.common.OmegaCallback;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics SDK: builds events with the global attributes and hands them to the collecting
 * thread, which caches them and uploads them in batches. Events tracked before {@link #init} are
 * kept and recorded at init.
 */
public final class OmegaSDK {

    private static final Map<String, Object> globalKV = new ConcurrentHashMap<>();
    private static final Map<String, Object> globalAttrs = new ConcurrentHashMap<>();
    private static final Map<String, Object> globalNativeAttrs = new ConcurrentHashMap<>();
    private static final List<Event> early = new ArrayList<>();
    private static final List<InitListener> initListeners = new ArrayList<>();
    private static final Random random = new Random();
    private static boolean oomDump = true;

    private OmegaSDK() {
    }

    /** Told once when the SDK is initialised (at once when it already is). */
    public interface InitListener {
        void onInit();
    }

    public static void init(Context context) {
        List<Event> pending;
        List<InitListener> listeners;
        synchronized (OmegaSDK.class) {
            if (OmegaConfig.IS_INIT) {
                return;
            }
            CommonUtil.setContext(context);
            RuntimeCheck.init(context);
            EventCollectThread.init(context);
            OmegaConfig.IS_INIT = true;
            pending = new ArrayList<>(early);
            early.clear();
            listeners = new ArrayList<>(initListeners);
            initListeners.clear();
        }
        OmegaCallback.print("OmegaSDK init");
        for (Event e : pending) {
            e.putBaseAttributes();
            EventCollectThread.add(e);
        }
        for (InitListener l : listeners) {
            l.onInit();
        }
    }

    public static void init(Application application) {
        init((Context) application);
    }

    public static boolean isInit() {
        return OmegaConfig.IS_INIT;
    }

    public static void setInitListener(InitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (OmegaSDK.class) {
            if (!OmegaConfig.IS_INIT) {
                initListeners.add(listener);
                return;
            }
        }
        listener.onInit();
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static Event newEvent(String eventId, String label) {
        return new Event(eventId, label);
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        Event e = new Event(eventId, label);
        e.putAllAttrs(attrs);
        trackEvent(e);
    }

    public static void trackEvent(Event event) {
        if (event == null || event.getEventId() == null) {
            return;
        }
        for (Map.Entry<String, Object> kv : globalKV.entrySet()) {
            if (event.getAttr(kv.getKey()) == null) {
                event.putAttr(kv.getKey(), kv.getValue());
            }
        }
        event.putAttr("us", OMGUserStateSetting.getUserState().ordinal());
        OmegaCallback.print("trackEvent " + event.getEventId());
        synchronized (OmegaSDK.class) {
            if (!OmegaConfig.IS_INIT) {
                if (early.size() < 500) {
                    early.add(event);
                }
                return;
            }
        }
        event.putBaseAttributes();
        EventCollectThread.add(event);
    }

    /** Tracks the event with the given probability (0..1). */
    public static void trackEventSampled(Event event, float sampleRate) {
        if (random.nextFloat() < sampleRate) {
            trackEvent(event);
        }
    }

    public static void trackEventSampled(String eventId, float sampleRate) {
        trackEventSampled(new Event(eventId), sampleRate);
    }

    public static void trackError(String name, Throwable t) {
        Event e = new Event("omg_error");
        e.putAttr("name", name);
        e.putAttr("msg", t == null ? "" : String.valueOf(t.getMessage()));
        e.putAttr("trace", CommonUtil.getTraceInfo(t));
        trackEvent(e);
    }

    public static void trackCounter(String name) {
        Event e = new Event("omg_counter");
        e.putAttr("name", name);
        trackEvent(e);
    }

    public static void putGlobalKV(String key, Object value) {
        if (key != null) {
            if (value == null) {
                globalKV.remove(key);
            } else {
                globalKV.put(key, value);
            }
        }
    }

    public static void removeGlobalKV(String key) {
        if (key != null) {
            globalKV.remove(key);
        }
    }

    public static void putGlobalAttr(String key, Object value) {
        if (key != null && value != null) {
            globalAttrs.put(key, value);
        }
    }

    public static Object getGlobalAttr(String key) {
        return key == null ? null : globalAttrs.get(key);
    }

    public static void putGlobalNativeAttr(String key, Object value) {
        if (key != null && value != null) {
            globalNativeAttrs.put(key, value);
        }
    }

    public static void removeGlobalNativeAttr(String key) {
        if (key != null) {
            globalNativeAttrs.remove(key);
        }
    }

    public static String getOmegaId() {
        return PersistentInfoCollector.getOmegaId();
    }

    /** The advertising id; none is read here, so empty. */
    public static String getOAID() {
        return "";
    }

    public static void setAppVersion(String version) {
        CommonUtil.setAppVersion(version);
    }

    public static String getAppVersion() {
        return CommonUtil.getAppVersion();
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getter) {
        CommonUtil.setGetCityId(getter);
    }

    public static void setUserState(OMGUserStateSetting.OMGUserState state) {
        OMGUserStateSetting.setUserState(state);
    }

    public static void switchOomDump(boolean on) {
        oomDump = on;
    }

    public static void fireFragmentResumed(Object fragment) {
        if (fragment != null) {
            putGlobalAttr("page", fragment.getClass().getSimpleName());
        }
    }

    public static void fireFragmentPaused(Object fragment) {
        // the page stays until another one resumes
    }
}
