package com.didichuxing.omega.sdk.common;

/** Settings of the analytics SDK. UPLOAD_URL is a setting of the app: null means events stay cached. */
public final class OmegaConfig {

    public static final String SDK_VERSION = "1.0";
    public static boolean DEBUG_MODEL = false;
    public static boolean IS_INIT = false;
    public static int EVENT_SEND_QUEUE_MAX_NUMBER = 20;
    /** Milliseconds between upload rounds. */
    public static long SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL = 60 * 1000L;
    public static boolean SWITCH_OMEGA_TRACKER_SESSION = true;
    public static boolean SWITCH_PRINT_TRACE_LOG = false;
    public static String UPLOAD_URL = null;
    private static boolean firstDebug = false;

    private OmegaConfig() {
    }

    public static boolean isDebugModel() {
        return DEBUG_MODEL;
    }

    /** Whether debug mode was switched on before the first event was recorded. */
    public static boolean getFirstDebug() {
        return firstDebug;
    }

    public static void setDebugModel(boolean debug) {
        if (debug && !IS_INIT) {
            firstDebug = true;
        }
        DEBUG_MODEL = debug;
    }

    /** Supplies the current city id for every event. */
    public interface IGetCityId {
        int getCityId();
    }
}
