/*
 * Fetches a bundle config either from a server endpoint or from a remote feature-toggle
 * experiment, and resolves module keys to download URLs. requestBundleConfig picks the source by
 * environment. Both sources report through the CodeCallback, with 0 and a parsed BundleConfig or
 * with a negative code and null. requestModulesUrls backs the URL lookup that ModuleInstallTask
 * makes before downloading a module.
 */
package com.didi.mait.sdk.installer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.http.HttpResult;
import com.didi.mait.sdk.http.S3Result;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.IToggleListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import helper.LayoutInflaterHelper;

public class BundleConfigHelper {


    /**
     * Only environments 2 and 3 are named; every other value, including ones outside the
     * annotation, falls to the toggle path in default.
     */
    @SuppressLint("SwitchIntDef")
    public static void requestBundleConfig(String appId, String appVersion, @Mait.Env int env,
                                           @Mait.HostType int hostType, CodeCallback<BundleConfig> callback) {
        // 环境 2、3 走接口请求，其余走 apollo 配置
        switch (env) {
            case 2:
            case 3:
                requestBundleConfigWithUrl(appId, appVersion, env, hostType, callback);
                break;

            default:
                syncRequestLocalBundleConfig(appId, appVersion, callback);
        }
    }

    private static void requestBundleConfigWithUrl(final String appId, final String appVersion, @Mait.Env final int env,
                                                   @Mait.HostType final int hostType,
                                                   final CodeCallback<BundleConfig> callback) {
        final String url = MTConstant.getBundleConfigUrl(appId, appVersion, env, hostType);
        LogUtil.i("BundleConfigHelper", "requestBundleConfigWithUrl, url = " + url);


            // The GET is sent even when callback is null, and its result is then dropped.
            HttpUtil.get(url, new HttpCallback() {

                @Override
                public void onSucceed(Object o) {
                    final String result = (String) o;
                    if (callback != null) {
                        // The body is a wrapper whose data field holds the config, so Gson needs
                        // the full generic type, which this anonymous TypeToken subclass captures.
                        Type type = new TypeToken<HttpResult<BundleConfig>>() {
                        }.getType();
                        HttpResult<BundleConfig> httpResult = new Gson().fromJson(result, type);
                        // A non-null wrapper reports 0 even when its data is null. Only a null
                        // parse result reports -1; Gson returns null for an empty body.
                        if (httpResult != null) {
                            callback.onResult(0, httpResult.data);
                        } else {
                            callback.onResult(-1, null);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtil.e("BundleConfigHelper", "requestBundleConfigWithUrl, onFailed: " + e);
                    if (callback != null) {
                        callback.onResult(-1, null);
                    }
                }
            });

        }

        /**
         * Reads the config JSON from the config param of the toggle's experiment: synchronously
         * first, and asynchronously if the toggle is not yet allowed. The callback gets 0 on a
         * parse, -125 when no allowed toggle or experiment is found or the wait times out, and
         * -126 when the JSON does not parse.
         */
        private static void syncRequestLocalBundleConfig (String appId, String appVersion,
                CodeCallback < BundleConfig > callback){
            if (callback == null) {
                return;
            }


            // Example: appId "demo" with appVersion "1.2.3" gives "mait_demo_android_1_2_3"; an
            // empty or null version leaves "mait_demo_android".
            String apolloName = "mait_" + appId + "_android";
            if (!TextUtils.isEmpty(appVersion)) {
                apolloName += "_" + appVersion.replace(".", "_");
            }
            LogUtil.i("BundleConfigHelper", "apolloName = " + apolloName);


        IToggle toggle = Apollo.getToggle(apolloName);
        if (toggle != null && toggle.allow()) {
            LogUtil.i("BundleConfigHelper", "sync apollo is allow");
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // A missing param yields the empty default, which Gson parses to null, so the
                // callback then gets 0 with a null config rather than an error code.
                String strConfig = experiment.getParam("config", "");
                LogUtil.i("BundleConfigHelper", "sync apollo strConfig: " + strConfig);
                try {
                    BundleConfig bundleConfig = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onResult(0, bundleConfig);
                } catch (Exception e) {
                    LogUtil.i("BundleConfigHelper", "sync apollo config is invalid");
                    callback.onResult(-126, null);
                }
            } else {
                LogUtil.i("BundleConfigHelper", "sync apollo config is null");
                callback.onResult(-125, null);
            }
        } else {
            // Reached when the toggle is null or not allowed. The listener repeats the same checks
            // on the toggle that arrives and maps the outcomes to the same codes, 0, -125 and
            // -126.
            LogUtil.i("BundleConfigHelper", "sync apollo is not allow");

            // 同步拿不到时异步拉取开关，超时 30s
            Apollo.getAsyncToggle(apolloName, null, 30000, 30000, new IToggleListener() {
                @Override
                public void onTimeout() {
                    callback.onResult(-125, null);
                }

                @Override
                public void onReceive(IToggle toggle) {
                    IExperiment experiment = toggle != null && toggle.allow() ? toggle.getExperiment() : null;
                    if (experiment == null) {
                        callback.onResult(-125, null);
                        return;
                    }
                    try {
                        callback.onResult(0, new Gson().fromJson(experiment.getParam("config", ""),
                                BundleConfig.class));
                    } catch (Exception e) {
                        callback.onResult(-126, null);
                    }
                }
            });


        }
    }


    /**
     * Posts the keys as a JSON body with urls, channel and an isCustom flag of 1, and sends the
     * referer as a header. On success the response is parsed into S3Result, and its msg list is
     * passed on as the URLs. A missing or empty list becomes onFailed with a RuntimeException, and
     * transport errors are passed on unchanged.
     */
    public static void requestModulesUrls(String requestUrl, String referer, String channel,
                                           List<String> keys, final HttpCallback<List<String>> resultCallback){
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("referer", referer);
            HashMap<String, Object> body = new HashMap<>();
            body.put("urls", keys);
            body.put("channel", channel);
            body.put("isCustom", 1);
            HttpUtil.post(requestUrl, headers, body, new HttpCallback() {
                @Override
                public void onFailed(Exception e) {
                    LogUtil.e("BundleConfigHelper", "requestModulesUrls onFailed, e: " + e);
                    if (resultCallback != null) {
                        resultCallback.onFailed(e);
                    }
                }

                @Override
                public void onSucceed(Object response) {
                    String result = (String) response;
                    LogUtil.i("BundleConfigHelper", "requestModulesUrls onSucceed, result: " + result);
                    if (resultCallback != null) {
                        S3Result s3Result = LayoutInflaterHelper.fromJson(S3Result.class, result);
                        if (s3Result != null && s3Result.msg != null && !s3Result.msg.isEmpty()) {
                            resultCallback.onSucceed(s3Result.msg);
                        } else {
                            resultCallback.onFailed(new RuntimeException("request bundle url failed"));
                        }
                    }
                }
            });
        }

    }
