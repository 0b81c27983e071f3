/*
 * Runs one collection through AccessSecurity.startCollect for four kinds of caller: a JSON
 * parameter object with a SafetyGodShannonCallback, a SafetyGod.Param with a SafetyGod.Callback, a
 * JSON object with a bridge CallbackFunction, and a JSON object that reports through the static
 * callbackFunction. Each launch builds an OneSdkParam from a token, a bizCode, a keeperId, a split
 * card list, camera permission text and a chosen host, then handles the CollectResult in an
 * anonymous callback. A degrade result is dropped unless the card list holds the EID card and no
 * backup card came back. In OCR mode a success code starts a getOcrInfo request whose answer is
 * passed on. Otherwise toResultJson maps SDK codes to a smaller code set. The launches share the
 * static callbackFunction and the SafetyHttp body parameter map.
 */
package com.didi.safety.god2020;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.safety.god.IClientAppFunction;
import com.didi.safety.god.http.SafetyHttp;
import com.didi.safety.god.manager.SafetyGod;
import com.didi.safety.god.util.LogUtils;
import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.shannon.mananger.callback.SafetyGodResult;
import com.didi.safety.shannon.mananger.callback.SafetyGodShannonCallback;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.eid.core.ReadCardManager;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSdkHelper {

    /**
     * Card type looked for in the raw cardArray string when a degrade result arrives. The match
     * uses contains, so any entry that has this text inside it counts as an EID card.
     */
    public final static String CARD_EID = "EID_S1";
    /**
     * Key of the backup card entry in a degrade result. The result handlers read the same key with
     * a literal string, so changing it here does not change what they read.
     */
    public final static String BACKUP_CARD = "backupCard";

    /**
     * Shared by every caller in the process. greatWallLaunchOneSdk reads it only when a result
     * arrives, not when the launch starts. A later setCallbackFunction call therefore redirects
     * results of a collection that is already running, and a null value drops them.
     */
    public static CallbackFunction callbackFunction;

    /**
     * Hands the context straight to AccessSecurity.init and keeps nothing in this class.
     */
    public static void initOneSdk(Context context) {
        AccessSecurity.init(context);
    }

    /**
     * Wraps the app's IClientAppFunction in the SDK's IDoorGodClientAppFunction and registers the
     * wrapper with AccessSecurity. URL requests from the SDK then reach the app through
     * dispatchString. A null argument still registers a wrapper, and its openUrl then does
     * nothing.
     */
    public static void setClientAppFunction(final IClientAppFunction clientAppFunction) {
        IDoorGodClientAppFunction doorGodClientAppFunction = new IDoorGodClientAppFunction() {
            @Override
            public void openUrl(String url) {
                // The captured function is checked on each call, since the wrapper may outlive the
                // moment it was registered.
                if (clientAppFunction != null) {
                    clientAppFunction.dispatchString(url);
                }
            }

            @Override
            public void openCustomerService(JSONObject jsonObject) {

            }
        };
        AccessSecurity.setDoorGodClientAppFunction(doorGodClientAppFunction);
    }

    /**
     * Reads token, bizCode, keeperId, cardArray, cameraPermissionInstructions,
     * cameraPermissionBackloaded, debug, debugEnv and host from jsonParam. A missing key becomes
     * "" or 0 through optString and optInt, not an exception. Results reach the callback as a
     * SafetyGodResult. isOcr chooses between the follow-up OCR request and the toResultJson code
     * mapping.
     */
    public static void LaunchShannonOneSdk(final JSONObject jsonParam, final SafetyGodShannonCallback callback,
                                           final boolean isOcr, String source) {
        // The bizType is always TYPE_OCR, whatever isOcr says. Backloading is on only when
        // optString gives exactly "1": a JSON number 1 also turns it on, while "true" or true does
        // not.
        final OneSdkParam.ParamBuilder paramBuilder = new OneSdkParam.ParamBuilder()
                .setToken(jsonParam.optString("token"))
                .setBizCode(jsonParam.optInt("bizCode"))
                .setOneId(jsonParam.optString("keeperId"))
                .setBizType(BIZ_TYPE.TYPE_OCR)
                .setCardArray(OneSdkHelper.splitCardArray(jsonParam.optString("cardArray")))
                .setCameraPermissionInstructions(OneSdkHelper.resolveCameraPermissionInstructions(
                        jsonParam.optString("cameraPermissionInstructions")))
                .setCameraPermissionBackloaded("1".equals(jsonParam.optString("cameraPermissionBackloaded")));

        // With debug true, the card reader gets fixed debug settings and the host comes from
        // debugEnv only when that is non-empty. An empty debugEnv leaves the builder's host unset,
        // with no fallback. Without debug, a non-empty host key wins, otherwise
        // SafetyGod.customUrl is used.
        if (jsonParam.optBoolean("debug")) {
            ReadCardManager.setInitParams("YOUR_EID_APP_ID", "testeidcloudread.veltefen.com", 26814, 9989);
            if (!TextUtils.isEmpty(jsonParam.optString("debugEnv"))) {
                paramBuilder.setHost(jsonParam.optString("debugEnv"));
            }
        } else {
            if (!TextUtils.isEmpty(jsonParam.optString("host"))) {
                paramBuilder.setHost(jsonParam.optString("host"));
            } else {
                paramBuilder.setHost(SafetyGod.customUrl);
            }
        }
        // The caller's source tag is the last value set before build.
        paramBuilder.setSourceType(source);
        // Everything the caller receives is produced inside onResult below. This method itself
        // returns nothing.
        AccessSecurity.startCollect(paramBuilder.build(), new OneSdkCallback() {
            @Override
            public void onResult(CollectResult result) {
                // Example: with cardArray "EID_S1,ID" and no backupCard in the result, handling
                // goes on. With "ID", or with backupCard "DL", the method returns and the callback
                // is never called. A null result.result leaves backupCard null, which counts as
                // empty.
                if (OneSdkError.DEGRADE.code == result.code) {
                    String cardArray = jsonParam.optString("cardArray");
                    String backupCard = result.result == null ? null : result.result.optString("backupCard");
                    // 采集结果是degrade时，仅在含eid且无备用证件的情况下继续处理
                    if (cardArray == null || !cardArray.contains(CARD_EID) || !TextUtils.isEmpty(backupCard)) {
                        return;
                    }
                }
                // In OCR mode, success leads to a second request. Other codes are passed on raw,
                // not mapped.
                if (isOcr) {
                    // 100000 is the collection success code, the same as the fusion and greatWall
                    // variants note.
                    if (result.code == 100000) {
                        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(AppContextHolder.getAppContext());
                        // initParams runs first, and only then are the four request fields put
                        // into the map from getCommonBodyParams. That same getter's map is sent as
                        // the request body below.
                        SafetyHttp.initParams(AppContextHolder.getAppContext());
                        SafetyHttp.getCommonBodyParams().put("keeperId", jsonParam.optString("keeperId"));
                        SafetyHttp.getCommonBodyParams().put("bizCode", jsonParam.optInt("bizCode"));
                        SafetyHttp.getCommonBodyParams().put("cardArray", jsonParam.optString("cardArray"));
                        SafetyHttp.getCommonBodyParams().put("token", jsonParam.optString("token"));

                        // The service is built against SafetyHttp.getApiHost, and the answer comes
                        // back as a raw string to parse.
                        rpcServiceFactory
                                .newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getApiHost())
                                .getOcrInfo(SafetyHttp.getCommonBodyParams(),
                                        SafetyHttp.getQueryParams(), new RpcService.Callback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        // Both code and message are required: getInt and getString
                                        // throw when either is missing. The exception is only
                                        // logged, so the callback then gets no result at all.
                                        try {
                                            SafetyGodResult safetyGodResult = new SafetyGodResult();
                                            JSONObject jsonObject = new JSONObject(json);
                                            safetyGodResult.setCode(jsonObject.getInt("code"));
                                            safetyGodResult.setMessage(jsonObject.getString("message"));
                                            JSONObject jsonResult = jsonObject.optJSONObject("data");
                                            // data is optional. Without a data object the result
                                            // carries only code and message.
                                            if (jsonResult != null) {
                                                safetyGodResult.setData(jsonResult);
                                            }
                                            callback.onResult(safetyGodResult);
                                        } catch (JSONException e) {
                                            LogUtils.logStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(IOException e) {
                                        // Any IOException becomes the SDK's NET_EXCEPTION code and
                                        // message, with no data attached.
                                        if (callback != null) {
                                            SafetyGodResult safetyGodResult = new SafetyGodResult();
                                            safetyGodResult.setCode(OneSdkError.NET_EXCEPTION.code);
                                            safetyGodResult.setMessage(OneSdkError.NET_EXCEPTION.message);
                                            callback.onResult(safetyGodResult);
                                        }
                                    }
                                });
                    } else {
                        // Codes strictly between 700000 and 800000 are not reported. Example:
                        // 700000 and 800000 are passed on, while 700001 and 799999 are dropped
                        // silently.
                        if (result.code <= 700000 || result.code >= 800000) {
                            if (callback != null) {
                                SafetyGodResult safetyGodResult = new SafetyGodResult();
                                // The catch lets the result be delivered even if a setter throws,
                                // with whatever fields were already set.
                                try {
                                    safetyGodResult.setCode(result.code);
                                    safetyGodResult.setMessage(result.message);
                                    safetyGodResult.setData(result.result);
                                } catch (Throwable throwable) {
                                }
                                callback.onResult(safetyGodResult);
                            }
                        }
                    }
                } else {
                    // In non-OCR mode the code is mapped through toResultJson and read back. If
                    // that object lacks code, getInt throws inside the try and a result with unset
                    // fields is still delivered.
                    if (callback != null) {
                        SafetyGodResult safetyGodResult = new SafetyGodResult();
                        JSONObject jsonObject = OneSdkHelper.toResultJson(result);
                        try {
                            safetyGodResult.setCode(jsonObject.getInt("code"));
                            safetyGodResult.setMessage(jsonObject.getString("message"));
                            safetyGodResult.setData(jsonObject.optJSONObject("result"));
                        } catch (Throwable throwable) {
                        }
                        callback.onResult(safetyGodResult);
                    }
                }
            }
        });
    }

    /**
     * Reads the same values from SafetyGod.Param getters instead of JSON keys and reports a
     * SafetyGodResult to a SafetyGod.Callback. Unlike the JSON variants, it never sets camera
     * permission backloading. A null card array from the getter gives an empty card list.
     */
    public static void nativeLaunchOneSdk(SafetyGod.Param param, final SafetyGod.Callback callback,
                                              final boolean isOcr, String source) {
        final OneSdkParam.ParamBuilder paramBuilder = new OneSdkParam.ParamBuilder()
                .setToken(param.getToken())
                .setBizCode(param.getBizCode())
                .setOneId(param.getKeeperId())
                .setBizType(BIZ_TYPE.TYPE_OCR)
                .setCardArray(OneSdkHelper.splitCardArray(param.getCardArray()))
                .setCameraPermissionInstructions(
                        OneSdkHelper.resolveCameraPermissionInstructions(param.getCameraPermissionInstructions()));
        // Final alias so the anonymous callback can read the parameters when the result arrives.
        final SafetyGod.Param jsonParam = param;
        // Host choice matches LaunchShannonOneSdk: with debug on and no debugEnv, no host is set.
        if (param.isDebug()) {
            ReadCardManager.setInitParams("YOUR_EID_APP_ID", "testeidcloudread.veltefen.com", 26814, 9989);
            if (!TextUtils.isEmpty(param.getDebugEnv())) {
                paramBuilder.setHost(param.getDebugEnv());
            }
        } else {
            if (!TextUtils.isEmpty(param.getHost())) {
                paramBuilder.setHost(param.getHost());
            } else {
                paramBuilder.setHost(SafetyGod.customUrl);
            }
        }
        paramBuilder.setSourceType(source);
        AccessSecurity.startCollect(paramBuilder.build(), new OneSdkCallback() {
            @Override
            public void onResult(CollectResult result) {
                if (OneSdkError.DEGRADE.code == result.code) {
                    // getCardArray may return null. The null check then ends the degrade handling
                    // with no callback.
                    String cardArray = jsonParam.getCardArray();
                    String backupCard = result.result == null ? null : result.result.optString("backupCard");
                    // 采集结果是degrade时，仅在含eid且无备用证件的情况下继续处理
                    if (cardArray == null || !cardArray.contains(CARD_EID) || !TextUtils.isEmpty(backupCard)) {
                        return;
                    }
                }
                if (isOcr) {
                    // Same follow-up flow as the JSON variant, but the four request fields come
                    // from the Param getters.
                    if (result.code == 100000) {
                        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(AppContextHolder.getAppContext());
                        SafetyHttp.initParams(AppContextHolder.getAppContext());
                        SafetyHttp.getCommonBodyParams().put("keeperId", jsonParam.getKeeperId());
                        SafetyHttp.getCommonBodyParams().put("bizCode", jsonParam.getBizCode());
                        SafetyHttp.getCommonBodyParams().put("cardArray", jsonParam.getCardArray());
                        SafetyHttp.getCommonBodyParams().put("token", jsonParam.getToken());

                        rpcServiceFactory
                                .newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getApiHost())
                                .getOcrInfo(SafetyHttp.getCommonBodyParams(),
                                        SafetyHttp.getQueryParams(), new RpcService.Callback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        try {
                                            SafetyGodResult safetyGodResult = new SafetyGodResult();
                                            JSONObject jsonObject = new JSONObject(json);
                                            safetyGodResult.setCode(jsonObject.getInt("code"));
                                            safetyGodResult.setMessage(jsonObject.getString("message"));
                                            JSONObject jsonResult = jsonObject.optJSONObject("data");
                                            if (jsonResult != null) {
                                                safetyGodResult.setData(jsonResult);
                                            }
                                            callback.onResult(safetyGodResult);
                                        } catch (JSONException e) {
                                            LogUtils.logStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(IOException e) {
                                        if (callback != null) {
                                            SafetyGodResult safetyGodResult = new SafetyGodResult();
                                            safetyGodResult.setCode(OneSdkError.NET_EXCEPTION.code);
                                            safetyGodResult.setMessage(OneSdkError.NET_EXCEPTION.message);
                                            callback.onResult(safetyGodResult);
                                        }
                                    }
                                });
                    } else {
                        // Same filter: raw codes strictly inside 700000 to 800000 are dropped.
                        if (result.code <= 700000 || result.code >= 800000) {
                            if (callback != null) {
                                SafetyGodResult safetyGodResult = new SafetyGodResult();
                                try {
                                    safetyGodResult.setCode(result.code);
                                    safetyGodResult.setMessage(result.message);
                                    safetyGodResult.setData(result.result);
                                } catch (Throwable throwable) {
                                }
                                callback.onResult(safetyGodResult);
                            }
                        }
                    }
                } else {
                    // Mapped through toResultJson and copied into a SafetyGodResult, with the same
                    // swallowed read failures.
                    if (callback != null) {
                        SafetyGodResult safetyGodResult = new SafetyGodResult();
                        JSONObject jsonObject = OneSdkHelper.toResultJson(result);
                        try {
                            safetyGodResult.setCode(jsonObject.getInt("code"));
                            safetyGodResult.setMessage(jsonObject.getString("message"));
                            safetyGodResult.setData(jsonObject.optJSONObject("result"));
                        } catch (Throwable throwable) {
                        }
                        callback.onResult(safetyGodResult);
                    }
                }
            }
        });
    }

    /**
     * Reports plain JSONObject values to a bridge CallbackFunction. Here the builder gets host or
     * SafetyGod.customUrl right away, and debug mode overrides it only with a non-empty debugEnv.
     * So in debug mode with an empty debugEnv, host or customUrl still applies, unlike the other
     * variants.
     */
    public static void fusionLaunchOneSdk(final JSONObject jsonParam, final CallbackFunction callback,
                                           final boolean isOcr, String source) {
        final OneSdkParam.ParamBuilder paramBuilder = new OneSdkParam.ParamBuilder()
                .setToken(jsonParam.optString("token"))
                .setBizCode(jsonParam.optInt("bizCode"))
                .setOneId(jsonParam.optString("keeperId"))
                .setBizType(BIZ_TYPE.TYPE_OCR)
                .setHost(TextUtils.isEmpty(jsonParam.optString("host")) ? SafetyGod.customUrl : jsonParam.optString("host"))
                .setCardArray(OneSdkHelper.splitCardArray(jsonParam.optString("cardArray")))
                .setCameraPermissionInstructions(OneSdkHelper.resolveCameraPermissionInstructions(
                        jsonParam.optString("cameraPermissionInstructions")))
                .setCameraPermissionBackloaded("1".equals(jsonParam.optString("cameraPermissionBackloaded")));

        // There is no else branch, since the host was already chosen while building.
        if (jsonParam.optBoolean("debug")) {
            ReadCardManager.setInitParams("YOUR_EID_APP_ID", "testeidcloudread.veltefen.com", 26814, 9989);
            if (!TextUtils.isEmpty(jsonParam.optString("debugEnv"))) {
                paramBuilder.setHost(jsonParam.optString("debugEnv"));
            }
        }
        paramBuilder.setSourceType(source);
        AccessSecurity.startCollect(paramBuilder.build(), new OneSdkCallback() {
            @Override
            public void onResult(CollectResult result) {
                if (OneSdkError.DEGRADE.code == result.code) {
                    // optString never returns null, so only the contains check and backupCard
                    // decide whether handling goes on.
                    String cardArray = jsonParam.optString("cardArray");
                    String backupCard = result.result == null ? null : result.result.optString("backupCard");

                    // 采集结果是degrade时，仅在含eid且无备用证件的情况下继续处理
                    if (cardArray == null || !cardArray.contains(CARD_EID) || !TextUtils.isEmpty(backupCard)) {
                        return;
                    }
                }
                if (isOcr) {
                    // 错误码100000代表采集成功
                    if (result.code == 100000) {
                        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(AppContextHolder.getAppContext());
                        SafetyHttp.initParams(AppContextHolder.getAppContext());
                        SafetyHttp.getCommonBodyParams().put("keeperId", jsonParam.optString("keeperId"));
                        SafetyHttp.getCommonBodyParams().put("bizCode", jsonParam.optInt("bizCode"));
                        SafetyHttp.getCommonBodyParams().put("cardArray", jsonParam.optString("cardArray"));
                        SafetyHttp.getCommonBodyParams().put("token", jsonParam.optString("token"));

                        rpcServiceFactory
                                .newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getApiHost())
                                .getOcrInfo(SafetyHttp.getCommonBodyParams(),
                                        SafetyHttp.getQueryParams(), new RpcService.Callback<String>() {
                                    // Only the response's data object is forwarded, without its
                                    // code and message.
                                    @Override
                                    public void onSuccess(String json) {
                                        // If the response has no data object, or the string is not
                                        // valid JSON, the callback is never called.
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            JSONObject jsonResult = jsonObject.optJSONObject("data");
                                            if (jsonResult != null) {
                                                callback.onCallBack(jsonResult);
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.logStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(IOException e) {
                                        // The failure object holds code and message, with no
                                        // result key.
                                        if (callback != null) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("code", OneSdkError.NET_EXCEPTION.code);
                                                jsonObject.put("message", OneSdkError.NET_EXCEPTION.message);
                                            } catch (JSONException ignored) {
                                            }
                                            callback.onCallBack(jsonObject);
                                        }
                                    }
                                });
                    } else {
                        // 非700000系列做错误回调
                        if (result.code <= 700000 || result.code >= 800000) {
                            if (callback != null) {
                                // The raw SDK code is passed on here, not the mapped one. When
                                // result.result is null, put with a null value removes the key, so
                                // no result key appears.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("code", result.code);
                                    jsonObject.put("message", result.message);
                                    jsonObject.put("result", result.result);
                                } catch (JSONException e) {
                                }
                                callback.onCallBack(jsonObject);
                            }
                        }
                    }
                } else {
                    // In non-OCR mode the caller gets the mapped object from toResultJson
                    // unchanged.
                    if (callback != null) {
                        JSONObject jsonObject = OneSdkHelper.toResultJson(result);
                        callback.onCallBack(jsonObject);
                    }
                }
            }
        });
    }

    /**
     * Has no callback parameter. Every report goes through the static callbackFunction and is
     * dropped when that is null at the time of the report. Host selection and the degrade filter
     * match LaunchShannonOneSdk, and the JSON shapes sent match fusionLaunchOneSdk.
     */
    public static void greatWallLaunchOneSdk(final JSONObject jsonParam, final boolean isOcr, String source) {
        final OneSdkParam.ParamBuilder paramBuilder = new OneSdkParam.ParamBuilder()
                .setToken(jsonParam.optString("token"))
                .setBizCode(jsonParam.optInt("bizCode"))
                .setOneId(jsonParam.optString("keeperId"))
                .setBizType(BIZ_TYPE.TYPE_OCR)
                .setCardArray(OneSdkHelper.splitCardArray(jsonParam.optString("cardArray")))
                .setCameraPermissionInstructions(OneSdkHelper.resolveCameraPermissionInstructions(
                        jsonParam.optString("cameraPermissionInstructions")))
                .setCameraPermissionBackloaded("1".equals(jsonParam.optString("cameraPermissionBackloaded")));

        // As in LaunchShannonOneSdk, debug mode with an empty debugEnv leaves the host unset.
        if (jsonParam.optBoolean("debug")) {
            ReadCardManager.setInitParams("YOUR_EID_APP_ID", "testeidcloudread.veltefen.com", 26814, 9989);
            if (!TextUtils.isEmpty(jsonParam.optString("debugEnv"))) {
                paramBuilder.setHost(jsonParam.optString("debugEnv"));
            }
        } else {
            if (!TextUtils.isEmpty(jsonParam.optString("host"))) {
                paramBuilder.setHost(jsonParam.optString("host"));
            } else {
                paramBuilder.setHost(SafetyGod.customUrl);
            }
        }
        paramBuilder.setSourceType(source);
        AccessSecurity.startCollect(paramBuilder.build(), new OneSdkCallback() {
            @Override
            public void onResult(CollectResult result) {
                if (OneSdkError.DEGRADE.code == result.code) {
                    String cardArray = jsonParam.optString("cardArray");
                    String backupCard = result.result == null ? null : result.result.optString("backupCard");

                    // 采集结果是degrade时，仅在含eid且无备用证件的情况下继续处理
                    if (cardArray == null || !cardArray.contains(CARD_EID) || !TextUtils.isEmpty(backupCard)) {
                        return;
                    }
                }
                if (isOcr) {
                    // 错误码100000代表采集成功
                    if (result.code == 100000) {
                        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(AppContextHolder.getAppContext());
                        SafetyHttp.initParams(AppContextHolder.getAppContext());
                        SafetyHttp.getCommonBodyParams().put("keeperId", jsonParam.optString("keeperId"));
                        SafetyHttp.getCommonBodyParams().put("bizCode", jsonParam.optInt("bizCode"));
                        SafetyHttp.getCommonBodyParams().put("cardArray", jsonParam.optString("cardArray"));
                        SafetyHttp.getCommonBodyParams().put("token", jsonParam.optString("token"));

                        rpcServiceFactory
                                .newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getApiHost())
                                .getOcrInfo(SafetyHttp.getCommonBodyParams(),
                                        SafetyHttp.getQueryParams(), new RpcService.Callback<String>() {
                                    @Override
                                    public void onSuccess(String json) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            JSONObject jsonResult = jsonObject.optJSONObject("data");
                                            if (jsonResult != null) {
                                                // The static field is checked at reporting time,
                                                // since it may have changed since the launch.
                                                if (callbackFunction != null) {
                                                    callbackFunction.onCallBack(jsonResult);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.logStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(IOException e) {
                                        // Network failures become a code and message object, built
                                        // only when someone can receive it.
                                        if (callbackFunction != null) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("code", OneSdkError.NET_EXCEPTION.code);
                                                jsonObject.put("message", OneSdkError.NET_EXCEPTION.message);
                                            } catch (JSONException ignored) {
                                            }
                                            callbackFunction.onCallBack(jsonObject);
                                        }
                                    }
                                });
                    } else {
                        // 非700000系列做错误回调
                        if (result.code <= 700000 || result.code >= 800000) {
                            if (callbackFunction != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("code", result.code);
                                    jsonObject.put("message", result.message);
                                    jsonObject.put("result", result.result);
                                } catch (JSONException e) {
                                }
                                callbackFunction.onCallBack(jsonObject);
                            }
                        }
                    }
                } else {
                    // Non-OCR results are mapped and then sent to the shared callback.
                    if (callbackFunction != null) {
                        JSONObject jsonObject = OneSdkHelper.toResultJson(result);
                        callbackFunction.onCallBack(jsonObject);
                    }
                }
            }
        });
    }

    /**
     * Replaces the shared callback for every later report, including reports from greatWall
     * collections already running.
     */
    public static void setCallbackFunction(CallbackFunction callbackFunction) {
        OneSdkHelper.callbackFunction = callbackFunction;
    }

    /**
     * Builds a code, message and result object. The success code and any unlisted code keep the
     * SDK's own code and message. Known failures are rewritten: INVALID_PARAM becomes 108, and
     * 100009 becomes 104. A null collectResult gives UNKNOWN_EXCEPTION's code and message with no
     * result.
     */
    public static JSONObject toResultJson(CollectResult collectResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (collectResult != null) {
                int code = collectResult.code;
                String msg = collectResult.message;
                // The named OneSdkError constants are checked before the literal switch. If a
                // constant ever equals one of the literals, the named branch wins.
                if (OneSdkError.SUCCESS.code != code) {
                    if (OneSdkError.CAMERA_UNAVAILABLE.code == code) {
                        //相机不可用
                        code = 109;
                        msg = "相机不可用";
                    } else if (OneSdkError.INVALID_PARAM.code == code) {
                        //参数不合法
                        code = 108;
                        msg = "调用入参不符合要求";
                    } else if (OneSdkError.USER_CANCEL.code == code
                            || OneSdkError.EID_USER_CANCEL.code == code) {
                        //用户主动取消
                        code = 100;
                        msg = "Cancel";

                    } else if (OneSdkError.NO_NET.code == code
                            || OneSdkError.NET_EXCEPTION.code == code
                            || OneSdkError.PARSE_JSON_EXCEPTION.code == code) {
                        // init失败
                        code = 110;
                        msg = "init失败";
                    } else {
                        // Literal SDK codes reach this switch only when no named error above
                        // matched.
                        switch (code) {
                            case 100001:
                                msg = "init失败";
                                code = 110;
                                break;
                            case 100004:
                                msg = "ocr字段缺失";
                                code = 101;
                                break;
                            // 100005 and 100008 both become 102.
                            case 100005:
                            case 100008:
                                msg = "准入规则不通过";
                                code = 102;
                                break;
                            case 100009:
                                msg = "车型不符合规则，换车绑定";
                                code = 104;
                                break;
                            case 100010:
                                msg = "车型申诉中";
                                code = 105;
                                break;
                            case 100011:
                                msg = "暂不支持公司车辆";
                                code = 106;
                                break;
                            case 100012:
                                msg = "vin码不一致";
                                code = 111;
                                break;
                            // These two share 102's message but get their own code, 113, so
                            // callers can tell the groups apart only by code.
                            case 100013:
                            case 100014:
                                msg = "准入规则不通过";
                                code = 113;
                                break;
                            // Unlisted failure codes pass through with their original code and
                            // message.
                            default:
                                break;
                        }
                    }
                }
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                // A null result removes the key instead of storing a JSON null.
                jsonObject.put("result", collectResult.result);
            } else {
                // No result key is written on this path.
                jsonObject.put("code", OneSdkError.UNKNOWN_EXCEPTION.code);
                jsonObject.put("message", OneSdkError.UNKNOWN_EXCEPTION.message);
            }
        } catch (Throwable throwable) {

        }
        // The object may be empty or partly filled if a put threw inside the try.
        return jsonObject;
    }

    /**
     * Returns a raw LinkedList of trimmed, non-empty card strings, with duplicates and order kept.
     * Example: " EID_S1, ,ID ," splits into " EID_S1", " " and "ID ", because split drops the
     * trailing empty part. The list becomes [EID_S1, ID]. Null or "" gives an empty list.
     */
    public static LinkedList splitCardArray(String cardArray) {
        if (cardArray != null) {
            String[] cards = cardArray.split(",");
            // The length test matters for input like ",", which split turns into an empty array
            // and which takes the else branch.
            if (cards != null && cards.length > 0) {
                LinkedList linkedList = new LinkedList<>();
                for (int i = 0; i < cards.length; i++) {
                    // 去掉每项首尾空格，跳过空项
                    String card = cards[i].trim();
                    if (!TextUtils.isEmpty(card)) {
                        linkedList.add(card);
                    }
                }
                return linkedList;
            } else {
                return new LinkedList<>();
            }
        }
        return new LinkedList<>();
    }

    /**
     * 解析相机权限动态说明：入参优先，其次读取 {@link SafetyGod#getCameraPermissionInstructions}，最后使用默认说明。
     */
    public static String resolveCameraPermissionInstructions(String fromJson) {
        String s = fromJson;
        // TextUtils.isEmpty checks only null and zero length, so a whitespace-only string like " "
        // is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            s = SafetyGod.getCameraPermissionInstructions();
        }
        // After this step the result is never empty, so callers can pass it to the builder without
        // checks.
        if (TextUtils.isEmpty(s)) {
            s = "用于拍摄证件，识别证件信息";
        }
        return s;
    }

    /**
     * Declares one method taking a degrade description string.
     */
    public interface DegradeCallback {
        void onDegrade(String degradeInfo);
    }
}
