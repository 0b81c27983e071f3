/*
 * Loads and shows operation resources: a splash ad read on a pool thread and then shown on the UI
 * thread, and pop-ups fetched through requestBaseResource, parsed into DPopResource, tracked,
 * mapped to an activity code by getResourceCode and opened through ResourceManager. Menu "256"
 * takes the public-notice path, which sets the shared static mHasUniversalPop when a notice opens,
 * and the next pop-up call for another menu clears the flag and skips its request. Most failure
 * and empty cases post "noResource" on the EventBus tag "resourceService".
 */
package com.didichuxing.publicservice.resourcecontrol.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.network.HttpHelper;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.SdkDevice;
import com.didichuxing.publicservice.resourcecontrol.utils.RequestUtils;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didichuxing.publicservice.screenAd.ScreenAdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NewResOperationApi {
    private static final String TAG = "NewResOperationApi";
    /**
     * Becomes true only after a public notice has been opened, and is cleared when a new notice
     * request starts or when the next non-256 pop-up call consumes it.
     */
    private static boolean mHasUniversalPop = false;

    public static void showSplashComercial(final Activity activity, final SdkDevice device, final String resourceName, final ResourceApi.OnSplashListener splashListener) {
        if (activity == null || device == null || activity.isFinishing()) {
            AppUtils.log("ScreenAdManager ------> passed null parameters ========= ");
            return;
        }
        // 闪屏商业化
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 读本地资源
                final DSplashResource localResource = ScreenAdManager.getInstance().getAvailableResource(activity.getApplicationContext());
                // getAvailableResource runs on the pool thread, and its result is passed back to
                // the UI thread, where showSplash is given the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Time has passed during the background read, so the activity is checked
                        // again before anything is shown on it.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ResourceApi.showSplash(activity, device, resourceName, splashListener, localResource, true);
                    }
                });
            }
        });

    }

    /**
     * Always uses menuId "256", so this always takes the public-notice branch, with productId 256
     * and no callback.
     */
    public static void showPopUpAnyWhere(String resourceName) {
        showPopUpCommercial("256", resourceName, 256, null);
    }

    /**
     * 全局弹框资源退出埋点逻辑参数
     * 0：调用方不允许展示弹框，SDK不会打开弹框
     * 1：没有可用的弹框资源，SDK无需打开弹框
     */
    public static void showPopUpCommercial(final String menuId, final String resourceName, final int productId, final ResourceApi.OnPopUpCommercialShownCallback callback) {
        AppUtils.log("showPopUpCommercial menuId = " + menuId);
        // Announcements return here, so the callback is never consulted on this path.
        if (TextUtils.equals(menuId, "256")) {//公告弹框
            getPublicNotice(menuId, resourceName, productId);
            return;
        }
        // If a public notice has just been opened, this single call is dropped and the flag is
        // reset, so a notice and a commercial pop-up do not both open.
        if (mHasUniversalPop) {
            mHasUniversalPop = false;
            return;
        }
        requestBaseResource(resourceName, menuId, new HttpHelper.RequestCallBack() {
            @Override
            public void onSuccess(HttpHelper.HttpResult response) {
                AppUtils.log(" " + TAG + " ----- tab pop --- " + "======= " + "showPopUpCommercial -> onSuccess : " + response);

                DPopResource resource = null;
                try {
                    /*
                        尝试解析返回结果是否能够和model对应。
                        返回的结果data结构为jsonObject。由于基础model是JsonArray。
                        if(解析失败){处理结果}else {映射原来的逻辑}
                     */
                    String originJson = response.getOriginJson();
                    // Normalizes "data" into an array: with resourceName "home_pop" and data
                    // {"home_pop":[a,b]}, data becomes [a,b]; if data is an object without that
                    // key, it becomes [data]; if data is not an object, optJSONObject gives null
                    // and the response is parsed as is.
                    JSONObject origJsonObject = new JSONObject(originJson);
                    JSONObject dataObject = origJsonObject.optJSONObject("data");
                    if (dataObject == null) {
                        resource = AppUtils.parseResultData(response, DPopResource.class);
                    } else {
                        JSONArray dataArray = dataObject.optJSONArray(resourceName);
                        if (dataArray != null && dataArray.length() > 0) {
                            origJsonObject.putOpt("data", dataArray);
                        } else {
                            //data为jsonObject结构：但是data中没有返回我们请求的资源名，尝试将带有类型的对象包装成数组，再尝试解析。
                            JSONArray dataObjToArray = new JSONArray();
                            dataObjToArray.put(dataObject);
                            origJsonObject.putOpt("data", dataObjToArray);
                        }
                        // If this parse fails, resource stays null and the check below reports no
                        // resource. The outer catch only handles JSON errors raised while
                        // reshaping, and falls back to parseResultData.
                        try {
                            resource = AppUtils.parseJson(origJsonObject.toString(), DPopResource.class);
                        } catch (Exception ignored) {
                            // 解析失败时不再回退，resource 保持为 null
                        }
                    }
                } catch (Exception e) {
                    resource = AppUtils.parseResultData(response, DPopResource.class);
                }

                // A non-zero errno is treated the same as an empty result.
                if (resource == null || resource.errno != 0 || resource.data == null || resource.data.length == 0) {
                    EventBus.getDefault().post("resourceService", "noResource");
                    return;
                }

                // index is the 1-based position over all items, whatever their type. For example,
                // a webview at position 1 gets "pas_notice", and a posterImage at position 3 gets
                // "pas_notice_webview_page3". Other types get no "key".
                int index = 0;
                Map<String, Object> eventMapPosterImage;
                for (DPopResource.DataBean dataBean : resource.data) {
                    eventMapPosterImage = ResourceManager.getTrackEventMap(dataBean, menuId);
                    index++;
                    if ("webview".equals(dataBean.type)) {
                        eventMapPosterImage.put("key", "pas_notice");
                    } else if ("posterImage".equals(dataBean.type)) {
                        if (index == 1) {
                            eventMapPosterImage.put("key", "pas_notice_webview");
                        } else {
                            eventMapPosterImage.put("key", "pas_notice_webview_page" + index);
                        }
                    }
                    OmegaSDK.trackEvent("tone_p_x_home_ntpp_sus_req", eventMapPosterImage);
                }

                // The code comes only from the first item, and for webview the call also rewrites
                // that item's address.
                int code = getResourceCode(resource, productId);
                if (code < 0) {
                    // logic_type 1 means no usable resource type, so the SDK does not open a
                    // pop-up.
                    Map<String, Object> eventMap = ResourceManager.getTrackEventMap(resource.data[0], menuId);
                    eventMap.put("logic_type", 1);
                    OmegaSDK.trackEvent("fs_resource_change_close", eventMap);

                    EventBus.getDefault().post("resourceService", "noResource");
                    return;
                }
                // When the caller vetoes, logic_type 0 is tracked, and unlike the other exits no
                // "noResource" event is posted.
                if (callback != null && !callback.canShowPopUpCommercial(resource)) {
                    Map<String, Object> eventMap = ResourceManager.getTrackEventMap(resource.data[0], menuId);
                    eventMap.put("logic_type", 0);
                    OmegaSDK.trackEvent("fs_resource_change_close", eventMap);
                    return;
                }
                // Each item's exposure link with a non-empty value is requested before the
                // activity is started.
                for (DPopResource.DataBean popBean : resource.data) {
                    // 上报阿里弹框曝光链接
                    String link = popBean.aliDfShowLink;
                    if (!TextUtils.isEmpty(link)) {
                        HttpHelper.get(link, null, false, 1);
                    }
                }
                ResourceManager.startActivityByResouceId(resource, menuId, code);
            }

            @Override
            public void onFail() {
                // Network failure is reported the same way as an empty result.
                EventBus.getDefault().post("resourceService", "noResource");
                AppUtils.log(" " + TAG + " ----- tab pop --- " + "====== " + "showPopUpCommercial -> onFail");
            }
        });
    }

    /**
     * Sends resource_name and menu_id as headers. need_notice_guide is "1" when system
     * notifications are disabled and "0" when they are enabled, and it is omitted entirely when
     * ResourceManager reports the current activity as destroyed.
     */
    private static void requestBaseResource(String resourceName, String menuId, HttpHelper.RequestCallBack callBack) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("resource_name", resourceName);
        headers.put("menu_id", menuId);
        Activity mActivity = ResourceManager.getManager().getActivity();
        if (!ResourceManager.isDestroyed(mActivity)) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(mActivity);
            //系统通知是否开启
            boolean isOpened = notification.areNotificationsEnabled();
            headers.put("need_notice_guide", isOpened ? "0" : "1");
        }
        RequestUtils.postRequestNotAddPublicParams(ConstantUtils.URL_RESOURCE_MGET, headers, callBack, 5000);
    }


    /**
     * 所有，满足条件的资源ID
     *
     * @param resource
     * @param productId
     * @return 返回资源的code
     */
    private static int getResourceCode(DPopResource resource, int productId) {
        // Only data[0] decides the result: webview gives 1004, the banner and brand variants give
        // 1006, posterImage gives 1003, and a null or any other type gives -1. Callers treat any
        // negative value as no resource.
        String type = resource.data[0].type;
        if (type == null) {
            return -1;
        }
        if ("webview".equals(type)) {
            if (resource.data[0].address != null) {
                // Appends with "&" or "?" depending on whether a query already exists, so
                // "page?b=1" with productId 260 becomes "page?b=1&productID=260". The change is
                // made in place on the resource that is later launched.
                if (resource.data[0].address.contains("?")) {//拼接productID
                    resource.data[0].address += "&productID=" + productId;
                } else {
                    resource.data[0].address += "?productID=" + productId;
                }
            }
            AppUtils.log("request webview url = " + resource.data[0].address);
            return 1004;
        } else if ("banner".equals(type) || "bannerWithButton".equals(type) || "brand".equals(type) || "brandWithButton".equals(type)) {
            return 1006;
        } else if ("posterImage".equals(type)) {
            return 1003;
        } else if (type == null) {
            return 1005;
        } else {
            return -1;
        }
    }

    /**
     * Resets the flag first, so only a notice that succeeds in this request can suppress the next
     * commercial pop-up.
     */
    private static void getPublicNotice(String menuId, String resourceName, int productId) {
        mHasUniversalPop = false;
        requestBaseResource(resourceName, menuId, new HttpHelper.RequestCallBack() {
            @Override
            public void onSuccess(HttpHelper.HttpResult response) {
                AppUtils.log(" " + TAG + " ---------- public pop ----===== " + "showPopUpCommercial -> onSuccess : " + response);
                // Parsed directly, without the data reshaping used by the commercial path.
                DPopResource resource = AppUtils.parseResultData(response, DPopResource.class);
                // An empty result returns silently here, while an unknown type below posts
                // "noResource".
                if (resource == null || resource.data == null || resource.data.length == 0) {
                    return;
                }
                int code = getResourceCode(resource, productId);
                if (code < 0) {
                    EventBus.getDefault().post("resourceService", "noResource");
                    return;
                }
                // The flag is set and the show time is saved to preferences under
                // "publicnotice_time" before the activity is started.
                mHasUniversalPop = true;
                AppUtils.saveStringToPreference(ResourceManager.getManager().getApplication(), "publicnotice_time", "" + System.currentTimeMillis());
                ResourceManager.startActivityByResouceId(resource, menuId, code);
            }

            @Override
            public void onFail() {
                // Failure also posts "noResource" and leaves mHasUniversalPop false.
                EventBus.getDefault().post("resourceService", "noResource");
                AppUtils.log(" " + TAG + " ---------- public pop ----===== " + "showPopUpCommercial -> onFail");
            }
        });
    }
}
