/*
 * Static entry points that post a resource request to the resource mget endpoint and route the
 * parsed answer. requestResource hands the resource list straight to a ResourceFetchListener.
 * showResourceDialog screens the answer, consults the ResourceListener and passes the resources to
 * LorreTroResourceManager to queue and show as popups. For the home popup it also stamps the
 * request time, success time and a network code on the shared TimelineManager. showSplashComercial
 * loads a splash resource off the main thread and shows it back on the activity's UI thread.
 */
package com.didichuxing.publicservice.kingflower;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.network.HttpHelper;
import com.didichuxing.publicservice.resourcecontrol.api.ResourceApi;
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.SdkDevice;
import com.didichuxing.publicservice.resourcecontrol.utils.RequestUtils;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didichuxing.publicservice.resourcecontrol.utils.Util;
import com.didichuxing.publicservice.screenAd.ScreenAdManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 资源的统一请求和触发
 */
public class LorreTroResourceApi {

    /**
     * Callbacks for showResourceDialog. onSuccess fires before the popups are queued, and onFail
     * fires only on a request failure, not on empty data.
     */
    public interface ResourceListener {
        void onSuccess();

        void onFail();

        /** Asked when resources arrived; false (e.g. the page is no longer on top) skips the popups. */
        default boolean canShow() {
            return true;
        }
    }

    /**
     * Hands the fetched resources to the caller instead of showing them as popups.
     */
    public interface ResourceFetchListener {
        /** Resources of the answer; null or empty when the server had none. */
        void onSuccess(List<LorreTroResModel> resources);

        void onFail();
    }

    /**
     * 请求资源位数据，由调用方自行展示
     *
     * @param resourceName 资源名
     * @param params       其它后台参数
     * @param listener     结果回调
     */
    public static void requestResource(final String resourceName, HashMap<String, String> params,
                                       final ResourceFetchListener listener) {
        // Copies the caller's map, so adding resource_name leaves that map unchanged. A null map
        // starts empty.
        HashMap<String, String> reqParams = params == null ? new HashMap<>() : new HashMap<>(params);
        reqParams.put("resource_name", resourceName);
        RequestUtils.postRequestNotAddPublicParams(ConstantUtils.URL_RESOURCE_MGET,
                reqParams, new HttpHelper.RequestCallBack() {
                    @Override
                    public void onSuccess(HttpHelper.HttpResult result) {
                        BaseResponse model =
                                AppUtils.parseResourceData(result, LorreTroResponse.class, resourceName);
                        List<LorreTroResModel> resources = null;
                        // An unparsable answer, or a payload of another type, reaches the listener
                        // as null rather than as a failure.
                        if (model != null && model.data instanceof LorreTroResponse) {
                            resources = ((LorreTroResponse) model.data).resources;
                        }
                        if (listener != null) {
                            listener.onSuccess(resources);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (listener != null) {
                            listener.onFail();
                        }
                        // The error track is sent after the listener runs, with the fixed code 3
                        // and the resource name.
                        TrackEventHelper.setErrorTrack(3, resourceName);
                    }
                }
        );
    }

    /**
     * 外部展示弹层的统一入口
     *
     * @param routeName  页面
     * @param resourceName 资源名
     */
    public static void showResourceDialog(String routeName, String resourceName) {
        // menu_id carries the route. Both keys go into a new map on each call.
        HashMap<String, String> params = new HashMap<>();
        params.put("resource_name", resourceName);
        params.put("menu_id", routeName);
        showResourceDialog(params);
    }

    /**
     * 外部展示弹层的统一入口
     *
     * @param params 后台支持参数
     */
    public static void showResourceDialog(HashMap<String, String> params) {
        // With no listener, results are only shown, never reported back.
        showResourceDialog(params, null);
    }

    public static void showResourceDialog(HashMap<String, String> params, final ResourceListener outListener) {
        // params must be non-null. If resource_name is absent, resName is null and the home-popup
        // branches are skipped.
        final String resName = params.get("resource_name");
        // Runs before the request is posted, so popReqTime marks when it was sent.
        handleHomePopTimeline(resName);
        RequestUtils.postRequestNotAddPublicParams(ConstantUtils.URL_RESOURCE_MGET,
                params, new HttpHelper.RequestCallBack() {
                    @Override
                    public void onSuccess(HttpHelper.HttpResult result) {
                        BaseResponse model =
                                AppUtils.parseResourceData(result, LorreTroResponse.class, resName);
                        // A missing parse result or payload goes to the data-error hook, not to
                        // onFail.
                        boolean isNullData = model == null || model.data == null;
                        if (isNullData) {
                            LorreTroResourceApi.onDataError(outListener);
                            return;
                        }
                        LorreTroResponse response = (LorreTroResponse) model.data;
                        // If CollectionUtil.b rejects the resource list, only the data-error hook
                        // runs and nothing is shown.
                        if (CollectionUtil.b(response.resources)) {
                            LorreTroResourceApi.onDataError(outListener);
                            return;
                        }
                        // canShow is asked only once the answer holds resources. A false answer
                        // drops them with neither onSuccess nor the manager called.
                        if (outListener != null && !outListener.canShow()) {
                            return;
                        }
                        if (outListener != null) {
                            outListener.onSuccess();
                        }
                        // TextUtils.equals needs an exact match, so a suffixed home name such as
                        // one ending in _zaoniao still reaches the manager but does not set
                        // reqSucTime.
                        if (TextUtils.equals(resName, LorreTroResConstant.RES_HOME_POPUP)) {
                            TimelineManager.getsInstance().reqSucTime = System.currentTimeMillis();
                        }
                        LorreTroResourceManager.getInstance().showPopByResource(response.resources);
                    }

                    @Override
                    public void onFail() {
                        if (outListener != null) {
                            outListener.onFail();
                        }
                        TrackEventHelper.setErrorTrack(3, resName);
                    }
                }
        );
    }

    /**
     * Records the request time, then a network code taken from the current activity. If the
     * activity is destroyed, popReqTime is still set but network keeps its previous value.
     */
    private static void handleHomePopTimeline(String resName) {
        if (!TextUtils.equals(resName, LorreTroResConstant.RES_HOME_POPUP)) {
            return;
        }
        TimelineManager.getsInstance().popReqTime = System.currentTimeMillis();
        // 添加网络类型
        Activity activity = ResourceManager.getManager().getActivity();
        if (Util.isDestroyed(activity)) {
            return;
        }
        // Anything other than the two exact strings below, including null, falls to 0.
        String netStr = WsgSecInfo.x(activity);
        int netType;
        //UNKNOWN 记为-1，WIFI 记为1，其余为0
        if (TextUtils.equals(netStr, "UNKNOWN")) {
            netType = -1;
        } else if (TextUtils.equals(netStr, "WIFI")) {
            netType = 1;
        } else {
            netType = 0;
        }
        TimelineManager.getsInstance().network = netType;
    }

    /**
     * Only listeners built on ResourceExListenerAdapter get a data-error callback. A plain
     * ResourceListener or null hears nothing.
     */
    private static void onDataError(ResourceListener listener) {
        if (listener instanceof ResourceExListenerAdapter) {
            ((ResourceExListenerAdapter) listener).onDataError();
        }
    }

    /**
     * 展示开屏广告
     *
     * @param topActivity       当前Activity
     * @param sdkDevice         sdk
     * @param resourceName      资源信息
     * @param onSplashListener  开屏点击回调
     */
    public static void showSplashComercial(final Activity topActivity,
                                           final SdkDevice sdkDevice,
                                           final String resourceName,
                                           final ResourceApi.OnSplashListener onSplashListener
    ) {

        // Stamped before the argument checks, so it is set even when the call returns early.
        TimelineManager.getsInstance().lunchTime = System.currentTimeMillis();

        //参数非空的判断
        if (topActivity == null || sdkDevice == null || topActivity.isFinishing()) {
            AppUtils.log("ScreenAdManager ------> passed null parameters ========= ");
            return;
        }

        // getAvailableResource runs on the shared AsyncTask pool, off the main thread. The result
        // is shown through runOnUiThread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DSplashResource dSplashResourceElements = ScreenAdManager.getInstance().getAvailableResource(topActivity.getApplicationContext());
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have started finishing while the
                        // resource was loading.
                        if (topActivity.isFinishing()) {
                            return;
                        }
                        ResourceApi.showSplash(topActivity, sdkDevice, resourceName, onSplashListener, dSplashResourceElements, true);
                    }
                });
            }
        });
    }
}
