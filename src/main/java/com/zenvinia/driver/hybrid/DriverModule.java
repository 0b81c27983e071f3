/*
 * Exposes driver-app features to H5 pages in a hybrid container. Each @JsInterface method takes
 * the page's JSON arguments and a CallbackFunction, calls an app service (VoIP call, face
 * verification, photo capture, driver, location or device data), and answers with a JSON object.
 * The constructor caches the container's activity, and every handler that answers first checks it
 * through isActivityAlive, so late results after the page is destroyed are logged and dropped.
 * openPage and closePage instead drive navigation: they resolve URLs against the current page or
 * finish the activity with a result.
 */
package com.zenvinia.driver.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.business.api.AppInfoServiceProvider;
import com.didi.sdk.business.api.DeviceInfoService;
import com.didi.sdk.business.api.FaceVerifyService;
import com.didi.sdk.business.api.FaceVerifyServiceProvider;
import com.didi.sdk.business.api.LocationService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.passport.DriverInfoStorage;
import com.didi.sdk.tools.utils.AndroidUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.util.AlgorithmUtil;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.util.DeviceUtil;
import com.garvidor.didi.ipcall.manager.CallUpNetPhoneHelper;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Driver Hybrid Module
 *
 * 供H5页面调用司机端的方法
 *
 */
public class DriverModule extends BaseHybridModule {

    public static final int TPYE_QUICK_COMPLETE_FIRST_ORDER = 1;

    private static final String DRIVER_TAG = "Driver";

    private static final String EDU_TAG = "EDU";

    /**
     * Separator placed between the user id and the type number in getSpKey.
     */
    private static final String GUIDE_TYPE_STR = "_guide_type_";

    /**
     * Created in the constructor with the container's activity; photograph delegates capture and
     * encoding to it.
     */
    public ImageHelper mImageHelper;
    /**
     * Activity captured at construction; isActivityAlive checks it, getUUID receives it, and the
     * browser intent in openPage starts from it.
     */
    private Activity mActivity;

    /**
     * Value of exitFaceAction that suppresses the face-verification callback to the page.
     */
    private static final int EXIT_FACE_ACTION_WITH_END_OFF_CAR = 1;

    /**
     * Sent as close_page_code in the result intent built by finishDelayed.
     */
    private static final int INTEGER_CLOSE_PAGE_RESULT = 10001;

    public DriverModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
        this.mActivity = hybridContainer.getActivity();
        mImageHelper = new ImageHelper(mActivity);
    }

    @JsInterface("callUpVoIPDriver")
    public void callUpVoIP(final JSONObject data, final CallbackFunction callback) {
        JSONObject extendParams = data != null ? data.optJSONObject("extendParams") : null;
        // Source 2 is fixed for every call from this bridge; extendParams, if present, is
        // forwarded as its JSON text, otherwise as null.
        int fromSource = 2;
        final String extendParamsStr = extendParams != null ? extendParams.toString() : null;
        CallUpNetPhoneHelper.getInstance().startCall(fromSource, extendParamsStr, new CallUpNetPhoneHelper.NetPhoneStatusCallback() {
            @Override
            public void onStatusChanged(int callStatusInt) {
                // Every status change from the call helper is sent to the page as {"status": n}
                // through the same JS callback.
                Map<String, Object> statusMap = new HashMap<>();
                statusMap.put("status", callStatusInt);
                if (isActivityAlive("callUpVoIP") == true) {
                    LogService.getInstance().logWarning("callUpFromH5 callback -> " + callStatusInt + "  ~ callback = " + String.valueOf(callback));
                    callback.onCallBack(new JSONObject(statusMap));
                }
            }
        });
    }

    @JsInterface("faceRecognizeDriver")
    public void faceRecognize(final JSONObject data, final CallbackFunction callback) {
        if (data == null) {
            return;
        }
        // Defaults to 0 when absent; only 1 (EXIT_FACE_ACTION_WITH_END_OFF_CAR) suppresses the
        // answer below.
        final int exitFaceAction = data.optInt("exitFaceAction", 0);
        FaceVerifyService.getInstance().startFaceVerify(new FaceVerifyServiceProvider.FaceSetupParams.Builder()
                .setExtra(data.optString("userInfo", ""))
                .setBizCode(data.optInt("bizCode"))
                .setSessionId(data.optString("sessionId", ""))
                .build(), new FaceVerifyServiceProvider.UserFaceVerifyCallback() {
            @Override
            public void handleCallback(FaceVerifyServiceProvider.UserFaceVerifyResult userFaceVerifyResult) {
                // With exitFaceAction 1 the verification still runs, but the page gets no result;
                // any other value forwards the result converted by convert2JsCallbackData.
                if (exitFaceAction != EXIT_FACE_ACTION_WITH_END_OFF_CAR
                        && isActivityAlive("faceRecognize") == true) {
                    callback.onCallBack(convert2JsCallbackData(userFaceVerifyResult));
                }
            }
        });
    }

    @JsInterface("photographDriver")
    public void photograph(final JSONObject data, final CallbackFunction callback) {
        if (data == null) {
            return;
        }
        // A missing width, height or quality defaults to 0 through optInt and is passed to
        // ImageHelper as it is.
        int imgW = data.optInt("width");
        int imgH = data.optInt("height");
        int quality = data.optInt("quality");
        mImageHelper.prepareImageCapture(imgW, imgH, quality, new ImageHelper.Img2StrListener() {
            @Override
            public void onImageEncoded(String imageBase64String) {
                // The page receives {"image": encodedString} once ImageHelper reports the encoded
                // image.
                if (isActivityAlive("photograph")) {
                    callback.onCallBack(new JSONObject(Collections.singletonMap("image", imageBase64String)));
                }
            }
        });

    }

    @JsInterface("openPageDriver")
    public void openPage(final JSONObject data, final CallbackFunction callback) {
        // A null or empty argument object, or an empty url, ends the call silently; openPage never
        // invokes the JS callback on any path.
        if (data == null || data.length() <= 0) {
            return;
        }
        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Relative URLs resolve against the WebView's current URL, e.g. current page /a/b.html
            // with url "c.html" gives /a/c.html, while an absolute url comes back unchanged; a
            // malformed or null base throws into the outer catch.
            URI base = new URI(mHybridContainer.getWebView().getUrl());
            URI relative = base.resolve(url);
            url = relative.toString();

            int guideType = data.optInt("guide_type", -1);
            LogService.getInstance().logVerbose(EDU_TAG, "guide_type:" + guideType);
            // A guide_type other than -1 takes priority over browser and newWindow, and the method
            // returns here either way; getSpKey returns null when no user id is stored, and the
            // page opens only when TextUtil.isEmpty reports the key as non-empty.
            if (guideType != -1) {
                String key = getSpKey(guideType);
                boolean isShow = TextUtil.isEmpty(key);
                if (!isShow) {
                    DriverTheOne.INSTANCE.openWebPage(mHybridContainer.getActivity(), url, "", null);
                }
                return;
            }
            boolean openWithBrowser = data.optBoolean("browser", false);
            // browser=true hands the resolved URL to an ACTION_VIEW intent; a failure to start it,
            // such as no app to handle the URL, is logged, and the method still returns without
            // touching the WebView.
            if (openWithBrowser) {
                try {
                    Intent action_view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(action_view);
                } catch (Exception e) {
                    LogService.getInstance().logNotice(android.util.Log.getStackTraceString(e));
                }
                return;
            }
            boolean loadNewWebPage = data.optBoolean("newWindow", false);
            // newWindow=true opens the URL as a separate web page; with neither flag set, the
            // current WebView navigates in place.
            if (loadNewWebPage) {
                DriverTheOne.INSTANCE.openWebPage(mHybridContainer.getActivity(), url, "", null);
                return;
            }
            mHybridContainer.getWebView().loadUrl(url);
        } catch (Exception e) {
            LogService.getInstance().logNotice(android.util.Log.getStackTraceString(e));
        }
    }

    @JsInterface("closePageDriver")
    public void closePage(final JSONObject data, CallbackFunction callback) {
        // Ignores the callback; the activity finishes after 1000 ms, with the page's arguments
        // returned as its result.
        finishDelayed(1000, data);
    }

    private void finishDelayed(long triggerTime, final JSONObject data) {
        // Runs on the UI thread after triggerTime ms; the result intent always carries
        // close_page_code 10001 and, when data is given, its JSON text as result_data.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("close_page_code", INTEGER_CLOSE_PAGE_RESULT);
                if (data != null) {
                    intent.putExtra("result_data", data.toString());
                }
                // Checked when the delayed task runs, because the container or its activity may be
                // gone by then; in that case setResult and finish are skipped.
                if (mHybridContainer != null && mHybridContainer.getActivity() != null) {
                    mHybridContainer.getActivity().setResult(Activity.RESULT_OK, intent);
                    mHybridContainer.getActivity().finish();
                }
            }
        }, triggerTime);
    }

    @JsInterface("getUserInfoDriver")
    public void getUserInfo(final JSONObject data, CallbackFunction callback) {
        // Answers with the stored driver phone and ticket, read at call time.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("phone", DriverInfoStorage.getInstance().getDriverPhone());
        infoMap.put("ticket", DriverInfoStorage.getInstance().getDriverTicket());
        if (isActivityAlive("getUserInfo")) {
            callback.onCallBack(new JSONObject(infoMap));
        }
    }

    @JsInterface("getLocationInfoDriver")
    public void getLocationInfo(final JSONObject data, CallbackFunction callback) {
        Map<String, Object> infoMap = new HashMap<>();
        // Without a current location the method returns without answering, so the page's callback
        // is never invoked.
        if (LocationService.getInstance().getLocation() == null) {

            return;
        }

        infoMap.put("lat", LocationService.getInstance().getLocation().getLatitude());
        infoMap.put("lng", LocationService.getInstance().getLocation().getLongitude());
        infoMap.put("city_id", DriverInfoStorage.getInstance().getCurrentUid());
        infoMap.put("area", null);
        if (isActivityAlive("getLocationInfo")) {
            callback.onCallBack(new JSONObject(infoMap));
        }
    }

    @JsInterface("getSystemInfoDriver")
    public void getA3Token(final JSONObject data, CallbackFunction callback) {

        // Answers with device model, device id, app version name and a derived uuid; ServiceLoader
        // supplies the AppInfoServiceProvider on each call.
        AppInfoServiceProvider appInfoServiceProvider = ServiceLoader.load(AppInfoServiceProvider.class).get();
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("model", DeviceInfoService.getInstance().getDeviceModel());
        infoMap.put("imei", DeviceInfoService.getInstance().getDeviceId());
        infoMap.put("appversion", appInfoServiceProvider.getVersionName());
        infoMap.put("uuid", getUUID(mActivity));
        if (isActivityAlive("getDeviceMarkInfo")) {
            callback.onCallBack(new JSONObject(infoMap));
        }
    }

    /**
     * 判断DriverModule持有的mActivity实例是否存活的
     *
     * @param moduleName Module名字
     * @return 存活返回true，否则返回false
     */
    public boolean isActivityAlive(String moduleName) {
        // AndroidUtil.isActivityDestroyed decides; a false result is logged under moduleName so a
        // dropped answer can be traced.
        boolean isAlive = !AndroidUtil.isActivityDestroyed(mActivity);
        if (!isAlive) {
            LogService.getInstance().logNotice("moduleName " + moduleName + " callback ignored, because  container activity is finished or destoryed.");
        }
        return isAlive;
    }

    public static JSONObject convert2JsCallbackData(FaceVerifyServiceProvider.UserFaceVerifyResult result) {
        // Copies five fields of the face result under the keys the page reads: message as
        // session_id, resultCode, status as subCode, resultData as resultMessage and bizCode as
        // faceResultCode.
        JSONObject successData = new JSONObject();
        // If any put throws, the keys written so far stay and the partly filled object is still
        // returned.
        try {
            successData.put("session_id", result.message);
            successData.put("resultCode", result.resultCode);
            successData.put("subCode", result.status);
            successData.put("resultMessage", result.resultData);
            successData.put("faceResultCode", result.bizCode);
        } catch (Exception e) {
            // do nothing
        }
        return successData;
    }
    /**
     * 根据不同的引导类型获取对应的key
     *
     * @param type
     */
    public static String getSpKey(int type) {
        String userId = DriverInfoStorage.getInstance().getUserIdString();
        String key = null;
        // A blank user id yields null; otherwise type 1 gives the bare id and any other type
        // appends the suffix, e.g. id "42" with type 3 gives "42_guide_type_3".
        if (!com.zenvinia.driver.util.TextUtil.isBlank(userId)) {
            key = userId;
            if (type != 1) {
                key += GUIDE_TYPE_STR + type;
            }
        }

        return key;
    }

    private static String getUUID(Context context) {
        // A null context gives an empty string; otherwise the context is not read further.
        if (context == null) {
            return "";
        }
        StringBuilder uuidSrc = new StringBuilder();
        // Hashes the labeled parts joined in a fixed order: "1_" + system id + "2_" + device model
        // + "3_" + secure id.
        uuidSrc.append("1_").append(DeviceUtil.getSystemId()).append("2_").append(DeviceInfoService.getInstance().getDeviceModel()).append("3_").append(DeviceUtil.getSecureId());
        return AlgorithmUtil.hash(uuidSrc.toString());
    }
}
