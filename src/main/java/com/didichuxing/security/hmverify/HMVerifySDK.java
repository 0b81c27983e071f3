/*
 * Runs a slider captcha flow. init stores the application context and registers the hybrid module
 * once, and it must run before preload or verify do anything useful. preload warms a captcha
 * WebView on the main thread and asks the server for an appId, which it caches per
 * bizAppId/sceneId pair. verify validates its input and claims the single static callback slot. It
 * then either reuses a cached appId or requests one, and starts HMSliderVerifyAct. Results reach
 * the caller through callbackSliderVerify, which frees the slot.
 */
package com.didichuxing.security.hmverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyAct;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyCallback;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyData;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyHook;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyModule;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam;
import com.didichuxing.security.hmverify.slider.HMSliderVerifyReport;
import com.didichuxing.security.hmverify.slider.model.HMSliderVerifyService;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滑块验证码 SDK
 *
 */
public class HMVerifySDK {

    /**
     * Set only by init. While it is null, preload returns silently and verify reports code 10006.
     */
    public static Context applicationContext;

    /**
     * Holds the caller's callback while a verification is in flight; when it is non-null, verify
     * rejects new calls with 10004. Only callbackSliderVerify clears it, so a null callback passed
     * to verify leaves later calls unblocked.
     */
    public static HMSliderVerifyCallback callback;

    /**
     * Idempotent: once a context is stored, later calls return before the null check, so even a
     * null argument is then ignored. The application context is kept rather than the argument, so
     * the static field does not pin an Activity.
     */
    public static void init(@NonNull Context context) {
        if (applicationContext != null) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("context is null when init HMVerify");
        }
        applicationContext = context.getApplicationContext();
        FusionEngine.export("DiSliderVerifyModule", HMSliderVerifyModule.class);
    }

    /**
     * Main-looper handler that remembers the WebView built by its own preload run. This lets the
     * later appId callback reload that exact instance.
     */
    public static class PreloadHandler extends Handler {

        @Nullable
        public WebView webView;

        public PreloadHandler(@NonNull Looper looper) {
            super(looper);
        }
    }

    /**
     * The one current preload view. Each preload replaces it and verify destroys it; the shown
     * code touches it only from runnables posted to the main looper.
     */
    @Nullable
    private static WebView preloadWebView;

    // Must run on the main thread.
    private static void destroyPreloadWebView() {
        if (preloadWebView != null) {
            preloadWebView.destroy();
            // Nulling the field is what makes the identity check in the appId reload fail for a
            // released view.
            preloadWebView = null;
        }
    }

    /**
     * Has two independent halves. A posted main-thread task builds and loads the bare captcha
     * page. The appId request is made from the calling thread, and its success fills appIdCache
     * and reloads the page with appid and language.
     */
    public static void preload(@Nullable HMSliderVerifyParam param) {
        if (applicationContext == null) {
            return;
        }
        // Posting to the main looper matters because Android requires WebView creation and use on
        // that thread.
        final PreloadHandler preloadHandler = new PreloadHandler(Looper.getMainLooper());
        preloadHandler.webView = null;
        preloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tears down any earlier preload first, so repeated preload calls leave at most
                // one live view.
                destroyPreloadWebView();
                boolean disable = false;
                // If the toggle lookup throws, disable stays false and preloading proceeds.
                try {
                    disable = Apollo.getToggle("slider_verify_preload", false).allow();
                } catch (Throwable e) {
                    disable = false;
                }
                // toggle 打开时不做预加载
                if (disable) {
                    return;
                }
                try {
                    // The handler field and the static field point at the same instance. The
                    // reload compares them to tell whether this view is still the current one.
                    preloadHandler.webView = new WebView(applicationContext);
                    preloadWebView = preloadHandler.webView;
                    WebSettings webSettings = preloadHandler.webView.getSettings();
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setJavaScriptEnabled(true);
                    // Each request URL goes through HMSliderVerifyHook.hookRequest; a non-null
                    // response is served in place of the network, otherwise default loading
                    // applies.
                    preloadHandler.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                            WebResourceResponse response = new HMSliderVerifyHook().hookRequest(applicationContext, url);
                            if (response != null) {
                                return response;
                            }
                            return super.shouldInterceptRequest(view, url);
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            // Only GET requests with a URL consult the hook, and the upper-casing
                            // lets a lowercase "get" match. Other methods go straight to default
                            // handling.
                            if ("GET".equals(request.getMethod().toUpperCase())
                                    && request.getUrl() != null) {
                                String url = request.getUrl().toString();
                                WebResourceResponse response = new HMSliderVerifyHook().hookRequest(applicationContext, url);
                                if (response != null) {
                                    return response;
                                }
                            }
                            return super.shouldInterceptRequest(view, request);
                        }
                    });
                    // Loads the page without an appid; the success callback reloads it with appid
                    // and userLanguage once the appId arrives.
                    preloadHandler.webView.loadUrl("https://access-web.example/captcha");
                } catch (Throwable e) {
                }
            }
        });
        // The page load was already posted above, so a null or incomplete param still preloads the
        // page and only skips the appId request.
        final HMSliderVerifyParam finalParam = param == null ? null : new HMSliderVerifyParam(param);
        if (finalParam == null || TextUtils.isEmpty(finalParam.bizAppId) || TextUtils.isEmpty(finalParam.sceneId)) {
            return;
        }
        // A fresh id per call, sent to the server as rid in extraData.
        final String traceId = UUID.randomUUID().toString();
        RpcService.Callback<String> callback = new RpcService.Callback<String>() {
            // Ensures a second onSuccess for the same request is ignored.
            boolean responded = false;

            @Override
            public void onSuccess(final String string) {
                if (!responded) {
                    responded = true;
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            JSONObject jsonApiCodeObj = new JSONObject(string);
                            JSONObject jsonDataObj = jsonApiCodeObj.optJSONObject("data");
                            // Only the inner data.code is checked here; the outer apiCode is
                            // ignored. Example: {"data":{"code":100000,"data":"X"}} with bizAppId
                            // "a" and sceneId "s" caches "X" under "a_s".
                            if (jsonDataObj != null && 100000 == jsonDataObj.optInt("code")) {
                                final String appId = jsonDataObj.optString("data");
                                // optString yields "" when the field is absent, and that empty
                                // value is still cached; verify treats an empty entry as a miss
                                // because of its isEmpty check.
                                appIdCache.put(cacheKey(finalParam), appId);
                                final String lang = finalParam.lang;
                                // The reload is posted back to the main looper because it touches
                                // the WebView.
                                preloadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Null when preload was disabled or WebView creation
                                        // threw, or no longer current once released; the reload
                                        // is then skipped.
                                        if (preloadHandler.webView != null && preloadHandler.webView == preloadWebView) {
                                            preloadHandler.webView.loadUrl("https://access-web.example/captcha" + "?appid=" + appId + "&userLanguage=" + lang);
                                        }
                                    }
                                });
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }

            // On failure nothing is cached and the page stays at the bare URL.
            @Override
            public void onFailure(IOException e) {
            }
        };
        requestAppId(finalParam.bizAppId, finalParam.sceneId, finalParam.sid, traceId, callback);
    }

    /**
     * Written from RPC callbacks in both preload and verify, and read by verify. The shown code
     * only adds or overwrites entries and never removes them.
     */
    public static final ConcurrentHashMap<String, String> appIdCache = new ConcurrentHashMap<>();

    /**
     * Joins the two ids with an underscore, e.g. "app1" and "scene2" give "app1_scene2"; a null
     * field appears as the text "null".
     */
    public static String cacheKey(HMSliderVerifyParam param) {
        return param.bizAppId + "_" + param.sceneId;
    }

    /**
     * Creates a new RPC service on each call. It puts bizAppId, sceneId and a JSON extraData
     * string into the header map and hands the callback to service.init, which is where the result
     * arrives. Each device field uses the context overload of WsgSecInfo when init has run and the
     * no-argument one otherwise.
     */
    public static void requestAppId(String bizAppId, String sceneId, String sid, String traceId, RpcService.Callback<String> callback) {
        HMSliderVerifyService service = new RpcServiceFactory(applicationContext).newRpcService(HMSliderVerifyService.class,
                "https://security.example/sec/risk-gateway/common/risk_captcha_appid_apply?apiVersion=1.0.0");
        Map<String, String> head = new HashMap<>();
        head.put("bizAppId", bizAppId);
        head.put("sceneId", sceneId);
        JSONObject jsonExtraData = new JSONObject();
        // If any put throws, extraData keeps only the fields added before it, and the request is
        // still sent.
        try {
            jsonExtraData.put("sdkVersion", "1.0.6");
            jsonExtraData.put("appVersion", applicationContext != null ? WsgSecInfo.appVersionName(applicationContext) : WsgSecInfo.appVersionName());
            jsonExtraData.put("sysVersion", applicationContext != null ? WsgSecInfo.osVersion(applicationContext) : WsgSecInfo.osVersion());
            jsonExtraData.put("packageName", applicationContext != null ? WsgSecInfo.packageName(applicationContext) : WsgSecInfo.packageName());
            jsonExtraData.put("system", "Android");
            jsonExtraData.put("model", applicationContext != null ? WsgSecInfo.model(applicationContext) : WsgSecInfo.model());
            jsonExtraData.put("brand", applicationContext != null ? WsgSecInfo.brand(applicationContext) : WsgSecInfo.brand());
            jsonExtraData.put("channel", 1);
            jsonExtraData.put("accessType", "SDK");
            jsonExtraData.put("sid", sid);
            jsonExtraData.put("rid", traceId);
        } catch (Throwable e) {
        }
        head.put("extraData", jsonExtraData.toString());
        service.init(head, null, callback);
    }

    /**
     * Checks run in a fixed order: parameters, then init, then an in-flight verification. Each
     * rejection reports an exit and calls the given callback directly rather than through
     * callbackSliderVerify, so the static slot is left untouched. The hook cache is cleared only
     * when a callback was given.
     */
    public static void verify(@Nullable HMSliderVerifyParam param, @Nullable HMSliderVerifyCallback callback) {
        final HMSliderVerifyParam finalParam = param == null ? null : new HMSliderVerifyParam(param);
        final String traceId = UUID.randomUUID().toString();
        // The entry is reported before validation, so rejected calls, including a null param, are
        // tracked too.
        HMSliderVerifyReport.trackEnterSdk(finalParam, traceId);
        if (finalParam == null || TextUtils.isEmpty(finalParam.bizAppId) || TextUtils.isEmpty(finalParam.sceneId)) {
            final int code = 10001;
            final String msg = "\u53c2\u6570\u9519\u8bef";
            HMSliderVerifyReport.trackExitSdk(finalParam, traceId, code, msg);
            if (callback != null) {
                callback.onData(new HMSliderVerifyData.Builder().code(code).message(msg).build());
                HMSliderVerifyHook.clearCache();
            }
            return;
        }
        if (applicationContext == null) {
            final int code = 10006;
            final String msg = "\u672a\u521d\u59cb\u5316";
            HMSliderVerifyReport.trackExitSdk(finalParam, traceId, code, msg);
            if (callback != null) {
                callback.onData(new HMSliderVerifyData.Builder().code(code).message(msg).build());
                HMSliderVerifyHook.clearCache();
            }
            return;
        }
        if (HMVerifySDK.callback != null) {
            final int code = 10004;
            final String msg = "\u91cd\u590d\u62c9\u8d77\u9a8c\u8bc1\u7801";
            HMSliderVerifyReport.trackExitSdk(finalParam, traceId, code, msg);
            if (callback != null) {
                callback.onData(new HMSliderVerifyData.Builder().code(code).message(msg).build());
                HMSliderVerifyHook.clearCache();
            }
            return;
        }
        // From here until callbackSliderVerify runs, further verify calls are rejected.
        HMVerifySDK.callback = callback;
        // Starting a verification releases the preload view on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                destroyPreloadWebView();
            }
        });
        // A cache hit skips the network entirely and starts the activity with this call's traceId.
        String appId = appIdCache.get(cacheKey(finalParam));
        if (!TextUtils.isEmpty(appId)) {
            HMSliderVerifyAct.start(applicationContext, finalParam, traceId, appId);
            return;
        }
        // Turns the server reply either into an activity start or into an error result delivered
        // through callbackSliderVerify.
        RpcService.Callback<String> callbackCache = new RpcService.Callback<String>() {
            boolean responded = false;

            @Override
            public void onSuccess(final String string) {
                if (responded) {
                    return;
                }
                responded = true;
                if (TextUtils.isEmpty(string)) {
                    handleParseError();
                    return;
                }
                final String appId;
                try {
                    JSONObject jsonApiCodeObj = new JSONObject(string);
                    // A non-200 apiCode is only reported; parsing of data continues regardless.
                    int apiCode = jsonApiCodeObj.optInt("apiCode");
                    if (200 != apiCode) {
                        HMSliderVerifyReport.trackGetConfig(finalParam, traceId, apiCode, jsonApiCodeObj.optString("apiMsg"));
                    }
                    JSONObject jsonDataObj = jsonApiCodeObj.optJSONObject("data");
                    if (jsonDataObj == null) {
                        handleParseError();
                        return;
                    }
                    int code = jsonDataObj.optInt("code");
                    // A server code other than 100000 is passed to the caller unchanged, while the
                    // exit is reported as 10002. Example: code 300 with message "m" gives the exit
                    // message {"subcode":300,"message":"m"}, and the caller receives code 300.
                    if (100000 != code) {
                        String msg = jsonDataObj.optString("message");
                        HMSliderVerifyReport.trackGetConfig(finalParam, traceId, code, msg);
                        HMSliderVerifyReport.trackExitSdk(finalParam, traceId, 10002, getMessageJson(code, msg));
                        callbackSliderVerify(new HMSliderVerifyData.Builder()
                                .code(code)
                                .message(msg)
                                .build()
                        );
                        return;
                    }
                    // The appId may be empty here; it is still cached and used to start the
                    // activity.
                    appId = jsonDataObj.optString("data");
                } catch (Throwable e) {
                    handleParseError();
                    return;
                }
                HMSliderVerifyReport.trackGetConfig(finalParam, traceId, 100000, "\u6210\u529f");
                appIdCache.put(cacheKey(finalParam), appId);
                HMSliderVerifyAct.start(applicationContext, finalParam, traceId, appId);
            }

            // Shared by three cases: an empty body, a missing data object and a parse exception.
            // Each is reported with subcode 2, and the caller receives 10002.
            private void handleParseError() {
                HMSliderVerifyReport.trackGetConfig(finalParam, traceId, 2, "data\u89e3\u6790\u5931\u8d25");
                HMSliderVerifyReport.trackExitSdk(
                        finalParam,
                        traceId,
                        10002,
                        getMessageJson(2, "data\u89e3\u6790\u5931\u8d25")
                );
                callbackSliderVerify(new HMSliderVerifyData.Builder()
                        .code(10002)
                        .message("data\u89e3\u6790\u5931\u8d25")
                        .build()
                );
            }

            // Unlike onSuccess, this has no responded guard. A network error is reported with
            // subcode 1, and the caller receives 10002.
            @Override
            public void onFailure(IOException e) {
                HMSliderVerifyReport.trackGetConfig(finalParam, traceId, 1, "\u7f51\u7edc\u5f02\u5e38");
                HMSliderVerifyReport.trackExitSdk(
                        finalParam,
                        traceId,
                        10002,
                        getMessageJson(1, "\u7f51\u7edc\u5f02\u5e38")
                );
                callbackSliderVerify(new HMSliderVerifyData.Builder()
                        .code(10002)
                        .message("\u7f51\u7edc\u5f02\u5e38")
                        .build()
                );
            }
        };
        requestAppId(finalParam.bizAppId, finalParam.sceneId, finalParam.sid, traceId, callbackCache);
    }

    /**
     * Delivers at most once: the slot is cleared right after onData, so a repeat call only clears
     * the hook cache. Clearing the slot is also what lets verify accept a new call.
     */
    public static void callbackSliderVerify(HMSliderVerifyData data) {
        if (callback != null) {
            callback.onData(data);
            callback = null;
        }
        HMSliderVerifyHook.clearCache();
    }

    /**
     * Example: (1, "x") gives {"subcode":1,"message":"x"}. A JSONException is swallowed, which
     * leaves any fields already added.
     */
    public static String getMessageJson(int subcode, String message) {
        JSONObject jsonExt = new JSONObject();
        try {
            jsonExt.put("subcode", subcode);
            jsonExt.put("message", message);
        } catch (JSONException e) {
        }
        return jsonExt.toString();
    }
}
