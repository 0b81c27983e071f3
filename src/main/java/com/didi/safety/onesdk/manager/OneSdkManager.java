/*
 * Holds process-wide state for one SDK session in static fields and sends each session exit
 * through one path. Callers call init with a context first, then set host, params, strategy and
 * callback. getUrl and getBuryPointUrl build request URLs from the host, and getString resolves
 * resources in the locale carried by the session params. On exit, exitAndCallbackBiz releases
 * media, finishes the detect process and tracks the exit. callbackBusiness then lets an optional
 * interceptor delay dispatchResult, which clears session state and posts a CollectResult to the
 * callback on the UI thread.
 */
package com.didi.safety.onesdk.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneAudioProcessListener;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.biometric.AUTHENTICATION_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.util.LocaleUtils;
import com.didi.safety.onesdk.report.OneSDKLogBeanForcarface;
import com.didi.safety.onesdk.report.OnesdkLogBean;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.AnimatorUtils;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatra.wsgbackup.WsgQuiet;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OneSdkManager {
    /**
     * Stays -1 until set. isGlobalColorful checks it for 4 or 10, initOmegaParam reports it for
     * face biz types, and dispatchResult sets source "1" only when both it and productType are 6.
     */
    public static int alivePlan = -1;
    public static String host;
    public static String buryPointHost;
    public static OneSdkCallback callback;
    public static Context appContext;
    public static Context localeContext;
    public static OneSdkParam oneSdkParam;
    public static BusinessStrategy businessStrategy;
    public static boolean hideSuccessToast;
    /**
     * Volatile so the double-checked locking in getSpHelper never hands out a half-built instance;
     * getLogReporter relies on the same for logReporter.
     */
    public static volatile SPHelper spHelper;
    public static volatile LogReporter2 logReporter;
    public static JSONObject h5Params;
    public static String oneSdkVersion;
    public static boolean loadRemoteSo;
    public static boolean enterSdk;
    public static String audioPath;
    public static String videoEncodeTime;
    public static String videoEncodeSize;
    /**
     * Read only when initLogReporter runs, so it must be changed before that call to take effect.
     */
    public static boolean encrypt = true;
    public static String buryPointReportUrl;
    public static int productType;
    public static IExitInterceptor exitInterceptor;
    public static AUTHENTICATION_TYPE biometricAuthType = AUTHENTICATION_TYPE.BIOMETRIC;
    public static String biometricProcessType;
    public static long skipTime = -1;
    /**
     * Shared event log for global colorful face runs. exitAndCallbackBiz reports its last 50 KiB
     * and empties it on every exit.
     */
    public static final StringBufferWapper colorFaceMsg = new StringBufferWapper();
    /**
     * Reset to false by dispatchResult, which also notifies and then clears the registered audio
     * listeners so each one hears the end of a session once.
     */
    public static AtomicBoolean mOneAudioProcessing = new AtomicBoolean(false);
    public static List<OneAudioProcessListener> mOneAudioListeners = new ArrayList<>();

    /**
     * Used only to print log beans in debug builds. Special float values are allowed so NaN or
     * Infinity fields do not make toJson throw.
     */
    public static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().
            disableHtmlEscaping().setPrettyPrinting().create();

    /**
     * Lazily creates a single reporter on first use; the second null check inside the lock stops
     * two racing threads from both creating one.
     */
    public static LogReporter2 getLogReporter() {
        if (logReporter == null) {
            synchronized (OneSdkManager.class) {
                if (logReporter == null) {
                    logReporter = new LogReporter2(null);
                }
            }
        }
        return logReporter;
    }

    public static SPHelper getSpHelper() {
        if (spHelper == null) {
            synchronized (OneSdkManager.class) {
                if (spHelper == null) {
                    // Uses appContext, so init must run before the first call; data goes to the
                    // "onesdk_sp" preferences file.
                    spHelper = new SPHelper(getApplicationContext(), "onesdk_sp");
                }
            }
        }
        return spHelper;
    }

    public static void setOneSdkVersion(String oneSdkVersion) {
        OneSdkManager.oneSdkVersion = oneSdkVersion;
    }

    /**
     * When the session params carry a locale, builds a context with that locale from the app
     * configuration once and caches it until dispatchResult clears it. Any Throwable, or having no
     * locale, falls back to the default application resources.
     */
    public static String getString(@StringRes int resid) {
        String result = null;
        try {
            if (oneSdkParam != null && !TextUtils.isEmpty(oneSdkParam.locale)) {
                if (localeContext == null) {
                    Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
                    configuration.setLocale(LocaleUtils.parseLocaleString(getOneSdkParam().locale));
                    localeContext = appContext.createConfigurationContext(configuration);
                }
                Context curContext = localeContext != null ? localeContext
                        : getApplicationContext();
                result = curContext.getResources().getString(resid);
            }
        } catch (Throwable e) { }
        if (result == null) {
            result = getApplicationContext().getResources().getString(resid);
        }
        return result;
    }

    /**
     * Formatting variant with the same locale lookup and cache. It returns straight from the
     * locale context and only reaches the default resources when there is no locale or the lookup
     * threw.
     */
    public static String getString(@StringRes int resid, Object... formatArgs) {
        if (getOneSdkParam() != null && !TextUtils.isEmpty(getOneSdkParam().locale)) {
            try {
                if (localeContext == null) {
                    Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
                    configuration.setLocale(LocaleUtils.parseLocaleString(getOneSdkParam().locale));
                    localeContext = appContext.createConfigurationContext(configuration);
                }
                return localeContext != null ? localeContext.getResources().getString(resid, formatArgs) : getApplicationContext().getResources().getString(resid, formatArgs);
            } catch (Throwable e) { }
        }
        return getApplicationContext().getResources().getString(resid, formatArgs);
    }

    public static void setOneSdkParam(OneSdkParam oneSdkParam) {
        OneSdkManager.oneSdkParam = oneSdkParam;
    }

    /**
     * Needs both the remote switch and a global face session on plan 4 or 10. For example, switch
     * on, TYPE_GLOBAL_FACE and alivePlan 10 gives true; alivePlan 6 gives false.
     */
    public static boolean isGlobalColorful() {
        if (!ApolloHolder.isColorfulFaceLog()) {
            return false;
        }
        return oneSdkParam != null && BIZ_TYPE.TYPE_GLOBAL_FACE == oneSdkParam.bizType
                && (4 == alivePlan || 10 == alivePlan);
    }

    public static BusinessStrategy getBusinessStrategy() {
        return businessStrategy;
    }

    public static OneSdkParam getOneSdkParam() {
        return oneSdkParam;
    }

    public static String getHost() {
        // A null or empty host falls back to the built-in default base URL.
        return TextUtils.isEmpty(host) ? "https://security.example/" : host;
    }

    public static String getBuryPointReportUrl() {
        return buryPointReportUrl;
    }

    /**
     * Builds the common analytics fields: a fixed channel, the SDK version, session ids, and
     * device info read with or without a context. The caller's entries are copied last, so they
     * override common keys of the same name. If anything throws, the map is returned with whatever
     * was filled before the failure.
     */
    public static Map<String,Object> initOmegaParam(Map<String,Object> paramMap){
        Map<String, Object> converted = new HashMap<>();
        converted.put("channel", "1");
        try {
            converted.put("sdk_version", getOneSdkVersion());
            if (getOneSdkParam() != null) {
                converted.put("biz_code", getOneSdkParam().bizCode);
                converted.put("biz_type", getOneSdkParam().bizType.ordinal());
                converted.put("oneid",getOneSdkParam().oneId);
                // Only face and global face sessions carry alive_plan.
                if(getOneSdkParam().bizType == BIZ_TYPE.TYPE_FACE || getOneSdkParam().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE){
                    converted.put("alive_plan",alivePlan);
                }
            }
            if(getApplicationContext() != null){
            converted.put("model", WsgSecInfo.model(getApplicationContext()));
            converted.put("brand", WsgSecInfo.brand(getApplicationContext()));
            converted.put("os_version", WsgSecInfo.osVersion(getApplicationContext()));
            converted.put("app_version", WsgSecInfo.appVersionName(getApplicationContext()));
            converted.put("package_name",WsgSecInfo.packageName(getApplicationContext()));
             } else {
                converted.put("model", WsgSecInfo.model());
                converted.put("brand", WsgSecInfo.brand());
                converted.put("os_version", WsgSecInfo.osVersion());
                converted.put("app_version", WsgSecInfo.appVersionName());
                converted.put("package_name",WsgSecInfo.packageName());
            }
            if (paramMap != null) {
                for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                    converted.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {}
        return converted;
    }


    /**
     * Creates a new BuryPoint on each call from a snapshot of the current params; with no params
     * the business fields keep their defaults.
     */
    public static BuryPoint getBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (oneSdkParam != null) {
            businessParam.oneId = oneSdkParam.oneId;
            businessParam.token = oneSdkParam.token;
            businessParam.bizCode = oneSdkParam.bizCode;
            businessParam.cardArray = oneSdkParam.cardArray;
        }
        return new BuryPoint(businessParam);
    }

    public static boolean isLoadRemoteSo() {
        return loadRemoteSo;
    }

    public static DetectProcess getDetectProcess() {
        return DetectProcess.getInst();
    }

    public static void setHost(String host) {
        if (!TextUtils.isEmpty(host) && '/' != host.charAt(host.length() - 1)) {
            host = host + "/";
        }
        OneSdkManager.host = host;
    }

    public static void setBuryPointHost(String buryPointHost) {
        if (!TextUtils.isEmpty(buryPointHost) && '/' != buryPointHost.charAt(buryPointHost.length() - 1)) {
            buryPointHost = buryPointHost + "/";
        }
        OneSdkManager.buryPointHost = buryPointHost;
    }

    public static void setBusinessStrategy(BusinessStrategy businessStrategy) {
        OneSdkManager.businessStrategy = businessStrategy;
    }

    public static void setExitInterceptor(IExitInterceptor interceptor) {
        OneSdkManager.exitInterceptor = interceptor;
    }

    public static void setCallback(OneSdkCallback callback) {
        OneSdkManager.callback = callback;
    }

    public static void setHideSuccessToast(boolean hideSuccessToast) {
        OneSdkManager.hideSuccessToast = hideSuccessToast;
    }

    /**
     * Joins a relative path to the host and returns null for a null or empty path.
     */
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 0. 首字母是/
        if ('/' != url.charAt(0)) {
            url = getHost() + url;
        } else {
            // Drops one leading slash so it does not double the host's trailing one: host "h/"
            // with "/api/x" gives "h/api/x".
            url = getHost() + url.substring(1);
        }
        return url;
    }

    public static String getBuryPointUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Falls back to the main host when no bury-point host was set, with the same one-slash
        // handling as getUrl.
        String bp = TextUtils.isEmpty(buryPointHost) ? getHost() : buryPointHost;
        // 0. 首字母是/
        if ('/' != url.charAt(0)) {
            url = bp + url;
        } else {
            url = bp + url.substring(1);
        }
        return url;
    }

    /**
     * Stores the application context, not the passed one, so static state never holds an Activity.
     * Other helpers that read appContext depend on this running first.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AppContextHolder.init(context);
        WsgSecInfo.init(context);
        AnimatorUtils.ensureValueAnimatorEnable();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static void addWaterMark(byte[] data, int height, String color, DarkMarkCallback callback) {
        // Without a detect process the caller's callback gets STATE_EXCEPTION and nothing is
        // watermarked.
        if (getDetectProcess() == null) {
            callback.onError(OneSdkError.STATE_EXCEPTION);
            return;
        }
        getDetectProcess().addWaterMark(data, height, color, callback);
    }

    public static void setH5Params(JSONObject h5Params) {
        OneSdkManager.h5Params = h5Params;
    }

    public static JSONObject getH5Params() {
        return h5Params;
    }

    public static void setLoadRemoteSo(boolean loadRemoteSo) {
        OneSdkManager.loadRemoteSo = loadRemoteSo;
    }

    public static void setEnterSdk(boolean enterSdk) {
        OneSdkManager.enterSdk = enterSdk;
    }

    public static String getOneSdkVersion() {
        return oneSdkVersion;
    }

    public static void setProductType(int productType) {
        OneSdkManager.productType = productType;
    }

    public static int getProductType() {
        return productType;
    }

    public static void setBiometricAuthType(AUTHENTICATION_TYPE type) {
        biometricAuthType = type;
    }

    public static AUTHENTICATION_TYPE getBiometricAuthType() {
        return biometricAuthType;
    }

    public static void setBiometricProcessType(String processType) {
        biometricProcessType = processType;
    }

    /**
     * Final step of a session: ends audio processing, clears per-session state, then hands the
     * result to the business callback once.
     */
    public static void dispatchResult(OneSdkError error, JSONObject data) {
        if(enterSdk){
            // A non-success exit after the SDK was entered is also tracked as an entry failure.
            if(OneSdkError.SUCCESS.code != error.code){
                getBuryPoint().trackSdkEnter(error.code);
            }
        }
        mOneAudioProcessing.getAndSet(false);
        if(!mOneAudioListeners.isEmpty()){
            for (OneAudioProcessListener listener :mOneAudioListeners){
                listener.onOneAudioDone();
            }
            mOneAudioListeners.clear();
        }

        mOneAudioProcessing.getAndSet(false);
        if(!mOneAudioListeners.isEmpty()){
            for (OneAudioProcessListener listener :mOneAudioListeners){
                listener.onOneAudioDone();
            }
            mOneAudioListeners.clear();
        }

        // State is cleared before the result is built, so a following session does not reuse the
        // old locale context, strategy or H5 params. Clearing businessStrategy also makes
        // isAvailable false.
        getLogReporter().onSdkExit();
        localeContext = null;
        businessStrategy = null;
        h5Params = null;
        ProcessStatus.getInstance().reset();
        OneSdkCallback temp = callback;
        if (temp != null) {
            CollectResult result;
            if (oneSdkParam != null && BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == oneSdkParam.bizType) {
                int code = error.code;
                String message = error.message;
                // For global biometric sessions these two codes are reported as
                // GLOBAL_BIOMETRIC_CHANGED, and the stored biometric_info entry is removed.
                if (100009 == code || 100023 == code) {
                    code = OneSdkError.GLOBAL_BIOMETRIC_CHANGED.code;
                    message = OneSdkError.GLOBAL_BIOMETRIC_CHANGED.message;
                    getSpHelper().remove("biometric_info").apply();
                }
                result = new CollectResult(code, message, data);
                // An unset process type is reported as "0".
                result.processType = TextUtils.isEmpty(biometricProcessType) ? "0" : biometricProcessType;
                result.authenticationType = biometricAuthType;
            } else {
                result = new CollectResult(error.code, error.message, data);
            }
            if (oneSdkParam != null) {
                result.setOneId(oneSdkParam.oneId);
            }
            if (productType == 6 && alivePlan == 6) {
                result.source = "1";
            } else {
                result.source = "0";
            }
            // The static callback is cleared before posting, so a second dispatch that arrives
            // before the post runs finds no callback and sends nothing.
            OneSdkCallback callback = OneSdkManager.callback;
            OneSdkManager.callback = null;
            final CollectResult finalResult = result;

            // onResult always runs on the UI thread, whatever thread ended the session.
            DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalResult);
                }
            });
        }
    }

    /**
     * Stores the URL for getBuryPointReportUrl and configures the shared reporter with it and the
     * current encrypt flag.
     */
    public static void initLogReporter(String url) {
        buryPointReportUrl = url;
        getLogReporter().setFullUrl(url);
        getLogReporter().setEncrypt(url, encrypt);
    }

    public static void setIntelligentLogReportUrl(String url) {
        getLogReporter().setIntelligentReportUrl(url);
    }

    public static void initWe() {
        WsgQuiet.init(appContext);
    }

    public static boolean isCameraPermissionBackloaded() {
        return oneSdkParam != null && oneSdkParam.cameraPermissionBackloaded;
    }

    public static void deleteFiles(Context context) {
        FileUtils.deleteDir(PathUtils.getUnitedTempDir(context));
    }

    public static void setAudioPath(String path) {
        audioPath = path;
    }

    public static String getAudioPath() {
        return audioPath;
    }

    public static boolean isAvailable() {
        // True only after init and setBusinessStrategy, and false again once dispatchResult clears
        // the strategy.
        return appContext != null && businessStrategy != null;
    }

    public static void callbackBusiness(OneSdkError error, JSONObject data) {
        // With an interceptor, dispatch waits until it runs the given Runnable. The interceptor is
        // cleared first so the next exit is not intercepted; if the Runnable never runs, no result
        // is dispatched.
        if (exitInterceptor == null) {
            dispatchResult(error, data);
        } else {
            exitInterceptor.intercept(error, data, new Runnable() {
                @Override
                public void run() {
                    exitInterceptor = null;
                    dispatchResult(error, data);
                }
            });
        }
    }

    public static void exitAndCallbackBiz(OneSdkError error) {
        exitAndCallbackBiz(error, null);
    }

    /**
     * Result of a PackEid run: it ends the session through the common exit path.
     */
    public static void onPackEidResult(OneSdkError error, JSONObject data) {
        exitAndCallbackBiz(error, data);
    }

    /**
     * Exit order: report and reset the colour log, release the media player, finish the detect
     * process, handle the success toast and counter, send the analytics event, then pass the
     * result on through callbackBusiness.
     */
    public static void exitAndCallbackBiz(OneSdkError error, JSONObject data) {
        if (isGlobalColorful()) {
            colorFaceMsg.append("->exitAndCallbackBiz,").append("code=").append(error != null ? error.code : 0);
            String msg = colorFaceMsg.toString();
            // Keeps only the newest 50 KiB: a 60 KiB log is cut to its last 51200 characters.
            if (msg != null && msg.length() > 50 * 1024) {
                msg = msg.substring(msg.length() - 50 * 1024);
            }
            getBuryPoint().trackColorInfoLog(msg);
        }
        // Cleared on every exit, so the next session starts with an empty log.
        colorFaceMsg.setLength(0);

        IMediaPlayer.getInstance().release();
        DetectProcess detectProcess = getDetectProcess();
        if (null == detectProcess) {
            // With no detect process to finish, the stored stack traces are reported instead.
            getBuryPoint().logDetectProcessNull(DetectProcess.getNpeStackTrace(), DetectProcess.getFinishStackTrace());
        } else {
            detectProcess.finish();
        }
        if (error.code == OneSdkError.SUCCESS.code) {
            if (!hideSuccessToast) {
                ToastHelper.showShortCompleted(
                        OneSdkManager.getApplicationContext(),
                        OneSdkManager.getString(R.string.safety_onesdk_upload_success)
                );
            }
            // 清除活体进入次数记录
            if (oneSdkParam != null && oneSdkParam.bizType != null) {
                // Resets the per-type counter key off the UI thread; bizType ordinal 2 gives the
                // key "enCalculationCount2".
                DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getSpHelper().put("enCalculationCount" + oneSdkParam.bizType.ordinal(), 0).apply();
                    }
                });
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", error.code);
        // OCR sessions send one event per card, overwriting ocr_type in the same map each time:
        // two cards give two events, and an empty list sends none.
        if (oneSdkParam != null && oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR && oneSdkParam.cardArray != null) {
            for (int i = 0; i < oneSdkParam.cardArray.size(); i++) {
                map.put("ocr_type",oneSdkParam.cardArray.get(i));
                Omega.trackEvent("pub_sstg_onesdk_ex",initOmegaParam(map));
            }
        } else if (oneSdkParam != null && oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC) {
            // isDowngrade is 1 when authentication fell back from BIOMETRIC. subCode and
            // subMessage are copied from data when present, and read errors are ignored.
            map.put("isDowngrade", biometricAuthType != AUTHENTICATION_TYPE.BIOMETRIC ? 1 : 0);
            try {
                if (data != null) {
                    if (data.has("subCode")) {
                        Object subCodeObject=data.get("subCode");
                        map.put("subCode", subCodeObject);
                    }
                    if (data.has("subMessage")) {
                        Object subMessageObject=data.get("subMessage");
                        map.put("subMessage", subMessageObject);
                    }
                }
            } catch (Throwable e) {
                // ignored
            }
            Omega.trackEvent("pub_sstg_onesdk_ex",initOmegaParam(map));
        } else {
            Omega.trackEvent("pub_sstg_onesdk_ex",initOmegaParam(map));
        }
        callbackBusiness(error, data);
    }

    public static void setBuryOnlineToken(String token) {
        buryOnlineToken = token;
    }

    public static String buryOnlineToken = null;

    public static String getBuryOnlineToken() {
        return buryOnlineToken;
    }

    public static void trackForCarface(OneSDKLogBeanForcarface oneSDKLogBeanForCarface) {
        // Stamps the client time just before handing the bean to the reporter. In debug builds the
        // bean is also printed as JSON.
        oneSDKLogBeanForCarface.client_timestamp = System.currentTimeMillis();
        if (WsgSecInfo.isDebugBoolean(getApplicationContext())) {
            SystemUtils.log(Log.ERROR, "onesdk_burypoint", "\n--------"
                    + oneSDKLogBeanForCarface.eventid
                    + "-------------------------------------------", null);
            SystemUtils.log(Log.ERROR, "onesdk_burypoint", gson.toJson(oneSDKLogBeanForCarface), null);
        }
        getLogReporter().log(oneSDKLogBeanForCarface);
    }

    public static void track(OnesdkLogBean oneSDKL) {
        track(null, oneSDKL);
    }

    public static void track(String ex, OnesdkLogBean oneSDKL) {
        oneSDKL.client_timestamp = System.currentTimeMillis();
        if (WsgSecInfo.isDebugBoolean(getApplicationContext())) {
            SystemUtils.log(Log.ERROR, "onesdk_burypoint", "\n--------"
                    + oneSDKL.eventid
                    + "-------------------------------------------", null);
            SystemUtils.log(Log.ERROR, "onesdk_burypoint", gson.toJson(oneSDKL), null);
        }
        // An empty ex logs the bean alone; otherwise ex is passed along with it.
        if (TextUtils.isEmpty(ex)) {
            getLogReporter().log(oneSDKL);
        } else {
            getLogReporter().log(oneSDKL, ex, null);
        }
    }

    public static StringBufferWapper getColorFaceMsg() {
        return colorFaceMsg;
    }

    /**
     * URL-encodes the collected message as UTF-8. On failure it reports the error and returns the
     * exception message, which may be null, in place of data.
     */
    public static String unitData() {
        try {
            return URLEncoder.encode(WsgQuiet.msg(true), "UTF-8");
        } catch (Throwable e) {
            OneSdkManager.getBuryPoint().logQEncoderException(e.getMessage());
            return e.getMessage();
        }
    }

    public static boolean isOneAudioProcessing(){
        // Also requires isAvailable, so it reads false once a session has ended even if the flag
        // was left set.
        return isAvailable() && mOneAudioProcessing.get();
    }

    /**
     * Log builder on top of a StringBuffer, so appends from several threads do not corrupt it.
     */
    public static class StringBufferWapper {

        public final StringBuffer buffer = new StringBuffer();

        public StringBufferWapper append(CharSequence txt) {
            StringBuffer sb = buffer;
            // Text that starts with "->" and has more characters opens a timestamped line:
            // "->exit," becomes a newline, then "->", the time, ", exit,". If formatting fails,
            // epoch millis are used instead; any other text, including "->" alone, is appended as
            // is.
            if (txt != null && txt.length() > 2 && '-' == txt.charAt(0) && '>' == txt.charAt(1)) {
                try {
                    sb.append("\n->").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())).append(", ").append(txt.subSequence(2, txt.length()));
                } catch (Throwable err) {
                    sb.append("\n->").append(System.currentTimeMillis()).append(", ").append(txt.subSequence(2, txt.length()));
                }
            } else {
                sb.append(txt);
            }
            return this;
        }

        public StringBufferWapper append(int v) {
            buffer.append(v);
            return this;
        }

        public StringBufferWapper append(long v) {
            buffer.append(v);
            return this;
        }

        public StringBufferWapper append(float v) {
            buffer.append(v);
            return this;
        }

        public StringBufferWapper append(boolean v) {
            buffer.append(v);
            return this;
        }

        public void setLength(int v) {
            buffer.setLength(v);
        }

        @Override
        @NonNull
        public String toString() {
            return buffer.toString();
        }
    }
}
