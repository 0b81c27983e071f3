package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.IAppConfig;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide state of the face SDK: the config from DiFace.init, the param and callback of the
 * detection that runs now, and the event reporter of that detection.
 */
public class DiFaceFacade {

    private static final String REPORT_PATH = "dd_face_report_sdk_data";

    private DiFaceConfig config;

    private DiFaceParam param;

    private DiFace.IDiFaceCallback callback;

    private String sessionId;

    private LogReporter2 reporter;

    private int docId;

    private boolean buried;

    private boolean secure;
    private boolean syncOpenCamera;

    private DiFaceFacade() {
    }

    public static DiFaceFacade getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        static final DiFaceFacade INSTANCE = new DiFaceFacade();
    }

    public final void init(DiFaceConfig config) {
        this.config = config;
    }

    public final DiFaceConfig getConfig() {
        return config;
    }

    public final Context getContext() {
        return config != null ? config.getContext() : null;
    }

    public final boolean isDebug() {
        return config != null && config.isDebug();
    }

    public final String getDebugEnv() {
        return config != null ? config.getDebugEnv() : "";
    }

    public final DiFaceParam getParam() {
        return param;
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * The style of the running detection; 0 when none runs.
     */
    public final int getStyle() {
        return param != null ? param.getStyle() : 0;
    }

    public final int getDocId() {
        return docId;
    }

    public final void setDocId(int docId) {
        this.docId = docId;
    }

    public final boolean isBuried() {
        return buried;
    }

    public final void setBuried(boolean buried) {
        this.buried = buried;
    }

    public final boolean isSecure() {
        return secure;
    }

    public final void setSecure(boolean secure) {
        this.secure = secure;
    }

    /** Whether the camera is to be opened together with the guide request (guide answer). */
    public final void setSyncOpenCamera(boolean syncOpenCamera) {
        this.syncOpenCamera = syncOpenCamera;
    }

    /**
     * Starts one detection. A caller's session id is kept, otherwise one is made. Without init or
     * a token the detection ends at once with FAILED_PARAM_INCORRECT.
     */
    public final void start(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        this.sessionId = !TextUtils.isEmpty(param.getSessionId()) ? param.getSessionId() : UUID.randomUUID().toString();
        this.reporter = new LogReporter2(HttpUtils.buildUrl(REPORT_PATH));
        reportEvent("1");
        if (config == null || TextUtils.isEmpty(param.getToken())) {
            exitWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_PARAM_INCORRECT));
            return;
        }
        startDetect(config.getContext(), param);
    }

    /**
     * Runs the detection through the access-security SDK's face flow (agreement, guide request,
     * guide and detection pages), on the debug env's host when debug is on, else DiFace.setHost's;
     * its end comes back as this detection's result.
     */
    public final void startDetect(Context context, DiFaceParam param) {
        reportEvent("2");
        AccessSecurity.init(context);
        OneSdkParam.ParamBuilder builder = new OneSdkParam.ParamBuilder().setToken(param.getToken())
                .setBizCode(param.getBizCode()).setOneId(sessionId).setBizType(BIZ_TYPE.TYPE_FACE);
        IAppConfig.HostConfig hostConfig = DFAppConfig.getInstance().getHostConfig();
        if (isDebug() && !TextUtils.isEmpty(getDebugEnv())) {
            builder.setHost(getDebugEnv());
        } else if (hostConfig != null && hostConfig.isEnabled() && !TextUtils.isEmpty(hostConfig.getHost())) {
            builder.setHost(hostConfig.getHost());
        }
        AccessSecurity.startCollect(builder.build(), result -> exitWithResult(new DiFaceResult(toResultCode(result.code))));
    }

    private static DiFaceResult.ResultCode toResultCode(int code) {
        if (code == OneSdkError.SUCCESS.code) return DiFaceResult.ResultCode.SUCCESS;
        if (code == OneSdkError.USER_CANCEL.code) return DiFaceResult.ResultCode.USER_CANCEL;
        if (code == OneSdkError.FACE_AGREEMENT_DENY.code) return DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY;
        if (code == OneSdkError.INVALID_PARAM.code) return DiFaceResult.ResultCode.FAILED_PARAM_INCORRECT;
        if (code == OneSdkError.FACE_AUTHORIZE_FAIL.code) return DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE;
        if (code == OneSdkError.NO_NET.code || code == OneSdkError.NET_EXCEPTION.code) return DiFaceResult.ResultCode.FAILED_IO_EXCEPTION;
        if (code == OneSdkError.FACE_DETECT_TIMEOUT_FAIL.code || code == OneSdkError.FACE_ACTION_TIMEOUT_FAIL.code
                || code == OneSdkError.FACE_ACTION_DETECT_FAIL.code) return DiFaceResult.ResultCode.FAILED_BIOASSAY_FAILED;
        return DiFaceResult.ResultCode.FAILED_ALPHA_SDK;
    }

    /**
     * Hands result to the callback of the running detection once; later calls only report.
     */
    public final void exitWithResult(DiFaceResult result) {
        if (result.getSessionId() == null) {
            result.setSessionId(sessionId);
        }
        reportResultCode("3", result.toUniCode());
        DiFace.IDiFaceCallback cb = callback;
        callback = null;
        if (reporter != null) {
            reporter.onSdkExit();
        }
        if (cb != null) {
            cb.onResult(result);
        }
    }

    public final void reportEvent(String eventId) {
        report(eventId, null, null);
    }

    public final void reportEvent(String eventId, Map<String, Object> eventDetail) {
        report(eventId, eventDetail, null);
    }

    public final void report(String eventId, Map<String, Object> eventDetail) {
        report(eventId, eventDetail, null);
    }

    public final void reportWithExtra(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        report(eventId, eventDetail, extra);
    }

    public final void reportResultCode(String eventId, int code) {
        Map<String, Object> detail = new HashMap<>();
        detail.put("code", code);
        report(eventId, detail, null);
    }

    public final void reportException(Throwable throwable) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("desc", throwable.getMessage());
        extra.put("st", Log.getStackTraceString(throwable));
        report("-1000", null, extra);
    }

    /**
     * Sends one event of the running detection; before start there is no reporter and the event is
     * dropped.
     */
    private void report(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        if (reporter == null) {
            return;
        }
        Map<String, Object> record = new HashMap<>();
        record.put("eventId", eventId);
        record.put("sessionId", sessionId);
        if (param != null) {
            record.put("bizCode", param.getBizCode());
            record.put("token", param.getToken());
        }
        record.put("eventDetail", eventDetail != null ? GsonUtils.a(eventDetail) : "{}");
        if (extra != null) {
            record.put("extra", GsonUtils.a(extra));
        } else if (param != null && param.getData() != null) {
            record.put("extra", param.getData());
        }
        reporter.report(record);
    }
}
