/*
 * Exposes native functions to the JavaScript of a hybrid web page, each @JsInterface method taking
 * the page's JSON arguments and a CallbackFunction. Many of them either build a JSONObject and
 * pass it to the callback, forward the call to the container's UpdateUIHandler under a target
 * string, or delegate to another export module fetched from the FusionWebView. callHandler adds a
 * second route: names registered through addFunction run first, and other names fall back to a
 * reflective lookup on the bridge. The web view, bridge and hosting activity are captured once in
 * the constructor. The ImageHelper field must outlive its picker so that handleChooseImageResult
 * can give it the activity result.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.hydra.HydraStore;
import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.sdk.log.Logger;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.signkylib.SignKeyUtil;
import com.didi.sdk.util.ChannelUtil;
import com.didi.sdk.util.DefaultPreferences;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.diface.jsbridge.DiFaceDetectionModule;
import com.didichuxing.publicservice.resourcecontrol.utils.NotificationsUtils;
import com.zenvinia.driver.hybrid.DriverModule;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.Location;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.permission.Permission;
import com.zenvinia.sdk.permission.PermissionDescUtil;
import com.zenvinia.sdk.sidebar.account.widget.SeamIdentifyH5tModel;
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager;
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger;
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.webview.jsbridge.functions.image.ImageCallback;
import com.zenvinia.sdk.webview.jsbridge.functions.image.ImageHelper;
import com.zenvinia.sdk.webview.jsbridge.functions.image.ImageUploadCallback;
import com.zenvinia.sdk.webview.jsbridge.functions.image.PicUploadActivity;
import com.zenvinia.sdk.webview.tool.DesEncryptUtils;
import com.zenvinia.sdk.webview.tool.WebUtils;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.sdk.util.calendar.CalendarManager;
import com.kf.universal.base.log.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvinia.sdk.webview.tool.WebViewToolModel;
import java.util.ArrayList;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didi.one.login.CoreLoginFacade;
import com.zenvinia.sdk.login.LoginHelper;

/**
 * 桥module
 */
public class FusionBridgeModule extends BaseHybridModule {

    //for getSystemInfo
    public static final String PARAM_APP_VERSION = "appversion";
    /**
     * Sent by getSystemInfo as a string built from SystemUtil.getVersionCode(), so a code of 57
     * arrives as "57".
     */
    public static final String PARAM_VCODE = "vcode";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_SUSIGN = "susig";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_SUUID = "suuid";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_OS = "os";
    public static final String PARAM_IMEI = "imei";
    //for getUserInfo
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_TICKET = "ticket";
    public static final String PARAM_UID = "uid";
    //getSystemInfo & getLocationInfo
    public static final String PARAM_CARRIER = "carrier";
    public static final String PARAM_NET_TYPE = "net_type";
    public static final String PARAM_APP_KEY = "appKey";

    public static final String P_LAT = "lat";
    public static final String P_LNG = "lng";
    public static final String P_AREA = "area";
    public static final String P_CITY_ID = "city_id";

    /**
     * getSystemInfo writes both spellings with the same SecurityUtil.a() value, so a page reading
     * either key gets an identical string.
     */
    public static final String PARAM_DEVICE_ID = "dviceid";
    public static final String PARAM_DEVICE_ID_NEW = "deviceid";

    /**
     * Read with getInt by getSystemInfo and getLocationInfo. Only the value 1 makes those methods
     * write lat and lng again after filterParams has run. Any other number leaves the filtered
     * values in place.
     */
    private static final String PARAM_FORCE_LOCATION = "forceLocation";

    /**
     * Target strings given as the first argument of UpdateUIHandler.updateUI. What each target
     * does is decided by the container's handler, not by this module.
     */
    public static final String UI_TARGET_FINISH = "target_finish";
    public static final String UI_TARGET_WEB_TITLE = "web_title";

    public static final String UI_TAGET_SHOW_TITLE_BAR = "show_title_bar";
    public static final String UI_TAGET_HIDE_TITLE_BAR = "hide_title_bar";
    public static final String UI_TAGET_SHOW_FLOATING_BACK_BTN = "show_floating_back_btn";
    public static final String UI_TAGET_HIDE_FLOATING_BACK_BTN = "hide_floating_back_btn";
    public static final String UI_TAGET_SETTITLEANDSTATUS = "set_title_and_status_bg";
    public static final String UI_FRAGMENT_NATIVE_TICKET = "fragment_native_ticket";

    public static final String UI_TARGET_ADDWEB_BACKEVENT = "add_webback_event";

    /**
     * Taken from the container once in the constructor. Every export-module lookup below goes
     * through its getExportModuleInstance, so the modules found belong to this page's web view.
     */
    protected FusionWebView mFusionWebView;
    protected WebViewJavascriptBridge mJavascriptBridge;

    /**
     * Name under which tryFindEqualMethod asks the bridge for the exported class whose methods
     * callHandler may invoke by reflection.
     */
    public static final String EXPROTNAME = "DidiBridgeAdapter";
    public static final String EXPROTNAME_NEW = "BridgeAdapter";
    /**
     * The hosting activity from the container. It is used to start activities, request
     * permissions, finish the page and read system services.
     */
    protected Activity mContext;

    /**
     * Set only through setFusionBridgeEventListener. It is notified only by getNativePermissions
     * when the page asks to open the notification settings.
     */
    private FusionBridgeEventListener mListener;

    /**
     * Callback for the host. onNotificationSettingsOpened fires right after the system
     * notification settings screen has been requested for the page.
     */
    public interface FusionBridgeEventListener {

        void onNotificationSettingsOpened();

    }

    /**
     * @param mhybridContainer 提供的container
     */
    public FusionBridgeModule(HybridableContainer mhybridContainer) {
        // The base class keeps the container, which later methods reach as mHybridContainer for
        // their UpdateUIHandler calls.
        super(mhybridContainer);
        mFusionWebView = mhybridContainer.getWebView();
        mContext = mhybridContainer.getActivity();
        // A container that is no FusionWebView (the transparent IWebView) has no such bridge.
        mJavascriptBridge = mFusionWebView == null ? null : mFusionWebView.getJavascriptBridge();
    }

    /**
     * 扩展桥的数据
     */
    private Map<String, Function> handlerMap = new HashMap<String, Function>();

    /**
     * Registers a handler that callHandler consults before any reflection. Because the map is a
     * HashMap, a second call with the same key replaces the earlier Function, and a null key is
     * allowed.
     */
    public void addFunction(String key, Function function) {
        handlerMap.put(key, function);
    }

    /**
     * A handler for callHandler. execute returns the answer object; when it returns null,
     * callHandler passes nothing to the callback, leaving any answer to the Function and the
     * callback set on it.
     */
    public static abstract class Function {
        private CallbackFunction callbackFunction;

        /**
         * Called by callHandler immediately before execute, so the stored callback is always the
         * one of the call being executed.
         */
        public final void setCallback(CallbackFunction callbackFunction) {
            this.callbackFunction = callbackFunction;
        }

        public abstract JSONObject execute(JSONObject jsonObject);
    }

    /**
     * Generic entry point: the page names a handler and passes params. A name registered with
     * addFunction wins; otherwise a method of the same name is looked up on the bridge's exported
     * class and invoked.
     */
    @JsInterface(a = "callHandler")
    public Object callHandler(String handlerName, JSONObject params, CallbackFunction callbackFunction) {
        Function function = handlerMap.get(handlerName);
        Object result = null;
        if (function != null) {
            function.setCallback(callbackFunction);
            // A non-null result is both passed to the callback through callbackFunction.a and
            // returned. Here the callback is used without a null check.
            JSONObject jsonObject = function.execute(params);
            if (jsonObject != null) {
                callbackFunction.a(jsonObject);
                result = jsonObject;
            }
        } else {
            // Fallback path for names without a registered Function. When the lookup yields null,
            // nothing is invoked and the method returns null.
            Method method = tryFindEqualMethod(handlerName);
            if (method != null) {
                try {
                    // The found method is invoked on this module with exactly two arguments,
                    // params and the callback, so only methods shaped like the other bridge
                    // methods fit. Its return value becomes the result.
                    result = method.invoke(this, params, callbackFunction);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null unless a Function answered with an object or the reflected method returned a value.
        return result;
    }

    /**
     * 调用h5的接口
     * @param handlerName 接口名
     * @param args 需要拼接的字符串
     */
    public void callH5Method(String handlerName, String args) {
        // Builds a javascript: URL that calls a global function of the page and hands it to the
        // bridge's c method. For example handlerName "onPermissionCallback" with args
        // {"status":"1"} gives javascript:onPermissionCallback({"status":"1"}); null args give
        // javascript:onPermissionCallback(). The args text is inserted as is, so JSON text becomes
        // an object literal.
        String reStr = null;
        if (args == null) {
            reStr = "javascript:" + handlerName + "()";
        } else {
            reStr = "javascript:" + handlerName + "(" + args + ")";
        }
        mJavascriptBridge.c(reStr);
    }

    /**
     * 找到通用的导出类，找到提供者的方法
     * @param functionName 根据这个返回相应的接口
     * @return 返回相应的反射对象
     */
    private Method tryFindEqualMethod(String functionName) {
        // Asks the bridge, through its d and a methods, for a Method named functionName on the
        // class registered as EXPROTNAME. callHandler treats a null return as "not found".
        return mJavascriptBridge.d(EXPROTNAME).a(functionName);
    }


    /**
     * JsInterface
     * 获取手机系统信息
     * @param data 手机系统数据
     * @param function 需要回调的接口，用来获取结果
     */
    @JsInterface(a = "getSystemInfo")
    public void getSystemInfo(JSONObject data, CallbackFunction function) {
        // Collects app, device, login, location and region values into one object, runs it through
        // filterParams, and passes it to the callback. A JSONException stops the filling early,
        // but the partly built object is still sent.
        JSONObject result = new JSONObject();
        try {
            result.put(PARAM_APP_VERSION, SystemUtil.getVersionName(mContext));
            result.put(PARAM_VCODE, "" + SystemUtil.getVersionCode());
            result.put(PARAM_DEVICE_ID, SecurityUtil.a());
            result.put(PARAM_DEVICE_ID_NEW, SecurityUtil.a());
            // area is only written when the reverse-geocoded area is non-empty, so pages must
            // handle the key being absent.
            if (!TextUtils.isEmpty(ReverseLocationStore.getInstance().getArea())) {
                result.put(P_AREA, ReverseLocationStore.getInstance().getArea());
            }
            result.put(PARAM_UUID, SecurityUtil.c());
            result.put(PARAM_SUUID, SecurityUtil.d());
            result.put("ssuuid", SUUIDHelper.b());
            result.put(PARAM_MODEL, SystemUtil.getModel());
            result.put(PARAM_OS, Build.VERSION.RELEASE);
            // The value from LoginFacade.b() is encrypted with the phone sign key through
            // DesEncryptUtils and trimmed before being sent.
            result.put(PARAM_PHONE,
                    DesEncryptUtils.encrypt(SignKeyUtil.a().getPhoneSignKey(), LoginFacade.b())
                            .trim());
            result.put("ddfp", SystemUtil.getIMEI());
            result.put(PARAM_APP_KEY, "taxiPassengerAndroid");
            result.put(PARAM_NET_TYPE, SystemUtil.getNetworkType());
            result.put(PARAM_CARRIER, SystemUtil.getServiceProvider(mContext));
            DIDILocation location = LocationPerformer.getInstance().getLastLocation();
            // lat, lng and maptype are only written when a last location exists. A coordinate type
            // other than 0 or 1 writes the coordinates but no maptype.
            if (location != null){
                result.put(P_LAT, location.getLatitude());
                result.put(P_LNG, location.getLongitude());
                // 坐标类型：0 为 wgs84，1 为 soso
                if (location.getCoordinateType() == 0){
                    result.put("maptype", "wgs84");
                }else if (location.getCoordinateType() == 1) {
                    result.put("maptype", "soso");
                }
            }
            result.put("datatype", "1");
            result.put("product_id", 430);
            // token and ticket carry the same LoginFacade.c() value here, unlike getUserInfo,
            // which takes the ticket from LoginFacade.j().
            result.put("token", LoginFacade.c());
            result.put("ticket", LoginFacade.c());
            result.put("terminal_id", KFConst.TERMINAL_ID);
            result.put("origin_id", 1);
            result.put("TripCountry", MisConfigStore.getInstance().getCountryIsoCode());
            result.put("trip_country", MisConfigStore.getInstance().getCountryIsoCode());
            int location_cityid = ReverseLocationStore.getInstance().getCityId();
            result.put("location_cityid", location_cityid);
            String location_country = ReverseLocationStore.getInstance().getCountry();
            result.put("location_country", location_country);
            // TimeZone.getRawOffset gives milliseconds and ignores daylight saving, so a zone at
            // UTC+8 yields 28800000 and UTC-5 yields -18000000 all year.
            int utc_offset = TimeZone.getDefault().getRawOffset();
            result.put("utc_offset", utc_offset);
            result.put("user_type", 2);
            result.put("biz_type", 1);
            result.put("appid", KFConst.APP_ID);
            result.put("access_key_id", KFConst.ACCESS_KEY_ID);

            // The channel is read from the application context, not from the hosting activity.
            String channel = ChannelUtil.a(DIDIApplication.getAppContext());
            result.put("channel", channel);
            result.put("lang", MultiLocaleStore.getInstance().getLocaleCode());

           int cityIdTrip =  MisConfigStore.getInstance().getCityId();
            result.put("trip_cityid", cityIdTrip);
            // Several city keys are written more than once. JSONObject.put replaces earlier
            // values, so trip_cityid ends up as the string form of the trip city and cityid as the
            // string form of the location city, e.g. a city id of 5 arrives as "5".
            result.put("cityid", location_cityid + "");
            result.put("trip_cityId", cityIdTrip + "");
            result.put("trip_cityid", cityIdTrip + "");
            result.put(P_CITY_ID, location_cityid + "");
            result.put("cityid", location_cityid + "");
            // The filter runs before the forceLocation step, so a forced location is written after
            // filtering and survives it.
            WebUtils.getInstance().filterParams(result);

            // getInt throws JSONException when the key is missing or not a number. The catch below
            // then skips only this last step, because the object was already complete.
            int forceLocation = data != null ? data.getInt(PARAM_FORCE_LOCATION) : 0;
            if (forceLocation == 1 && location != null) {
                result.put(P_LAT, location.getLatitude());
                result.put(P_LNG, location.getLongitude());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Delivered even after a JSONException, so the page always gets an object when a callback
        // exists.
        if (function != null) {
            function.a(result);
        }
    }

    /**
     * JsInterface
     * 封装好重要信息--更新登录信息
     * @param data 添加登录的数据
     * @param function 需要回调的函数
     * @return 返回JSONObject
     * @throws JSONException
     */
    @JsInterface(a = "getUserInfo")
    public JSONObject getUserInfo(JSONObject data, CallbackFunction function) throws JSONException {
        // Puts together the login values for the page. The token comes from LoginFacade.c(), but
        // when TextUtil.a(token) holds, the value from OneLoginFacade.b().e() is used instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_PHONE, LoginFacade.b());
            String token = LoginFacade.c();
            jsonObject.put(PARAM_TOKEN, TextUtil.a(token)? OneLoginFacade.b().e() : token);
            jsonObject.put(PARAM_UUID, SecurityUtil.c());
            jsonObject.put(PARAM_SUUID, SecurityUtil.d());
            jsonObject.put(PARAM_SUSIGN, SecurityUtil.e());
            jsonObject.put(PARAM_TICKET, LoginFacade.j());
            jsonObject.put(PARAM_UID, LoginFacade.d());
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (function != null) {
            // The callback receives what filterParams returns, while the caller of this method
            // gets jsonObject itself.
            function.a(WebUtils.getInstance().filterParams(jsonObject));
        }
        return jsonObject;
    }

    /**
     * 获取导航信息
     * @param data 查找的数据
     * @param function 需要回调的函数
     * @return 返回相应的信息
     */
    @JsInterface(a = "getNavInfo")
    public JSONObject getNavInfo(JSONObject data, CallbackFunction function) {
        // Always answers with an empty "products" array, whatever data holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("products", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.a(jsonObject);
        }
        return jsonObject;
    }


    /**
     * 获取位置相关信息
     * @param data 查找的数据
     * @param function 需要回调的函数
     * @return 返回相应的位置信息
     */
    @JsInterface(a = "getLocationInfo")
    public JSONObject getLocationInfo(JSONObject data, CallbackFunction function) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Location source here is Location.getLastLocation with the activity, not the
            // LocationPerformer used by getSystemInfo.
            DIDILocation location = Location.getLastLocation(mContext);
            if (location != null) {
                jsonObject.put(P_LNG, location.getLongitude());
                jsonObject.put(P_LAT, location.getLatitude());
            } else {
                // Without a location the page still gets both keys, with 0 as longitude and
                // latitude.
                jsonObject.put(P_LNG, 0);
                jsonObject.put(P_LAT, 0);
            }
            String location_cityid = "" + ReverseLocationStore.getInstance().getCityId();
            String location_area = ReverseLocationStore.getInstance().getArea();
            jsonObject.put(P_CITY_ID, location_cityid);
            // If the area is null, JSONObject.put removes the key instead of storing null, so area
            // can be missing.
            jsonObject.put(P_AREA, location_area);
            int cityIdTrip =  MisConfigStore.getInstance().getCityId();
            jsonObject.put("trip_cityid", cityIdTrip);
            jsonObject.put("cityid", location_cityid + "");
            WebUtils.getInstance().filterParams(jsonObject);
            // Same rule as getSystemInfo: a missing or non-numeric forceLocation throws and skips
            // the rewrite, but the callback still runs.
            int forceLocation = data != null ? data.getInt(PARAM_FORCE_LOCATION) : 0;
            if (forceLocation == 1 && location != null) {
                jsonObject.put(P_LNG, location.getLongitude());
                jsonObject.put(P_LAT, location.getLatitude());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.a(jsonObject);
        }
        return jsonObject;
    }

    /**
     * 开启导航
     * @param data 查询的数据
     * @param function 需要制定的回调
     */
    @JsInterface(a = "launchNav")
    public void launchNav(Object data, CallbackFunction function) {
        // Navigation is handled by the NavModule registered on this web view. Without one, nothing
        // happens and the callback is never used.
        NavModule mGhNavModule = (NavModule)mFusionWebView.getExportModuleInstance(NavModule.class);
        if (mGhNavModule != null) {
            mGhNavModule.launchNav(data, function);
        }
    }

    /**
     * 设置更新WEB的数据
     * @param data title的数据
     * @param function 回调函数
     */
    @JsInterface(a = {"setTitle", "updateNaviTitle"})
    public void setUpdateWebTitle(Object data, CallbackFunction function) {
        // Accepts either a plain string or an object. In the object, "title" wins and "navi_title"
        // is used only when title is empty, e.g. {"navi_title":"Trips"} sets "Trips". Any other
        // type sets an empty title.
        String title = "";
        if (data instanceof String) {
            title = (String) data;
        } else if (data instanceof JSONObject) {
            JSONObject map = (JSONObject) data;
            title = map.optString("title");
            if (TextUtils.isEmpty(title)) {
                title = map.optString("navi_title");
            }
        }
        //处理设置标题
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        // The container's handler applies the title. The callback still gets an empty object even
        // when no handler exists.
        if (handler != null) {
            handler.updateUI(UI_TARGET_WEB_TITLE, title);
        }
        if (function != null) {
            function.a(new JSONObject());
        }
    }


    /**
     * 从H5打开新的页面
     * @param data H5返回的数据
     * @param function 回调的参数
     */
    @JsInterface(a = "openPage")
    public void openPage(JSONObject data, CallbackFunction function) {
        // "target" picks the action and "url" its address, both defaulting to an empty string. Any
        // unknown or missing target falls to the default branch.
        String type = data.optString("target", "");
        String url = data.optString("url", "");
        switch (type) {
            // "self" loads the URL into the current web view.
            case "self"://加载当前web
                mFusionWebView.loadUrl(url);
                break;
            case "native"://打开Native浏览器
                // "native" hands the URL to any activity that can view it as a browsable link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
                break;
            case "order":
                Uri uri = Uri.parse(url);
                String orderid = uri.getQueryParameter("orderId");
                String productid = uri.getQueryParameter("sid");
                if (!TextUtils.isEmpty(productid)) {
                    Intent intent_cancel_dialog = new Intent();
                    intent_cancel_dialog.setAction("com.garmetro.action.ON_THE_WAY");
                    intent_cancel_dialog.setData(Uri.parse("OneReceiver://" + productid + "/ontheway"));
                    intent_cancel_dialog.putExtra("orderId", orderid);
                    BroadcastSender.getInstance(mContext).sendBroadcast(intent_cancel_dialog);

                    Intent lauchIntent = new Intent(mContext, MainActivity.class);
                    lauchIntent.setData(Uri.parse("kfhxztravel://" + productid));
                    mContext.startActivity(lauchIntent);
                } else {
                    // Without an sid, a toast is shown and nothing is opened.
                    ToastHelper.c(mContext, R.string.history_record_item_no_product);
                }
                break;
            case "delete":
                // 客户端退出注销页
                finish(data, function);
                LoginFacade.a(mContext, new LoginListeners.CancelAccFinishListener() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(final Activity finishCancelActivity) {
                        // Runs LoginFacade.g() only when LoginFacade.f() holds, before
                        // MainActivity is opened.
                        if (LoginFacade.f()) {
                            LoginFacade.g();
                        }
                        // MainActivity is started from the activity the listener reports, after a
                        // 200 ms delay on the thread that created this Handler, with the extra
                        // logout_key_cancellation_account set to true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(finishCancelActivity, MainActivity.class);
                                intent.putExtra("logout_key_cancellation_account", true);
                                finishCancelActivity.startActivity(intent);
                            }
                        }, 200);
                    }
                });
                break;
            default: //跳转到新窗口
                // Default opens the URL in a new FusionWebActivity, carrying url and the optional
                // title in a WebViewModel under the key web_view_model.
                String title = data.optString("title");
                WebViewModel vm = new WebViewModel();
                vm.url = url;
                vm.title = title;
                Intent intent_web = new Intent(mContext, FusionWebActivity.class);
                intent_web.putExtra("web_view_model", vm);
                mContext.startActivity(intent_web);
                break;
        }
        // After every target, including delete, the callback receives an empty object.
        if (function != null) {
            function.a(new JSONObject());
        }
    }

    /**
     * 针对webActivity的结束
     * @param data data代表的为传递过来的数据
     * @param function function为回调
     */
    @JsInterface(a = { "closePage", "web_page_close", "page_close" })
    public void closeContainerActivity(JSONObject data, CallbackFunction function) {
        // The container's handler gets the page's data and callback through finish; this method
        // then also passes an empty object to the callback.
        finish(data, function);
        if (function != null) {
            function.a(new JSONObject());
        }
    }


    /**
     * Shared by closeContainerActivity and the openPage delete branch. Data and callback go to the
     * handler with the target_finish target; without a handler nothing closes.
     */
    private void finish(JSONObject data, CallbackFunction function){
        //处理关闭页面逻辑
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TARGET_FINISH, data, function);
        }
    }
    /**
     * 刷新当前页面
     * @param data 传递过来的数据
     * @param function 回调
     */
    @JsInterface(a = { "refreshPage", "page_refresh" })
    public void refreshPage(JSONObject data, CallbackFunction function) {
        // Reloads only when a web view exists, and answers with an empty object either way.
        if (mFusionWebView != null) {
            mFusionWebView.reload();
        }
        if (function != null) {
            function.a(new JSONObject());
        }
    }


    /**
     * Shared by resizeImage and callbackImageLiteratureReview. Each of those calls replaces it, so
     * handleChooseImageResult reaches only the helper created last.
     */
    private ImageHelper mImageHelper;

    @JsInterface(a = { "resizeImage" })
    public void resizeImage(final JSONObject data, final CallbackFunction function) {
        // Callable only from a WebActivity; from any other activity the page's call ends in a
        // RuntimeException.
        if (!(mContext instanceof WebActivity)) {
            throw new RuntimeException("Can't be invoked in any activity except WebActivity");
        }
        final WebActivity activity = (WebActivity) mContext;
        Logger.a("FuncResizeImage", "execute: " + data);
        if (data != null) {
            int width = data.optInt("width");
            int height = data.optInt("height");
            int quality = data.optInt("quality");
            // width, height and quality default to 0 when absent, since optInt returns 0 for a
            // missing key.
            mImageHelper = new ImageHelper(mContext);
            // 启动选择图片相册
            mImageHelper.chooseResizedImage(width, height, quality, new ImageHelper.IImg2StrListener() {
                @Override
                public void onResult(String base64) {
                    Logger.a("FuncResizeImage", "onResult: " + base64);
                    if (!TextUtils.isEmpty(base64)) {
                        // The base64 text is placed inside a single-quoted JavaScript string and
                        // given to the page's global resultBackFromJava. An empty result skips
                        // this call, but the callback still receives an empty object.
                        String jsCallback = "javascript:resultBackFromJava('" + base64 + "')";
                        if (activity.getWebView() != null) {
                            activity.getWebView().loadUrl(jsCallback);
                        }
                    }
                    if (function != null) {
                        function.a(new JSONObject());
                    }
                }
            });
        }
    }

    /**
     * 处理压缩图片的结果
     * @param requestCode 拍照的requestCode
     * @param resultCode 拍照的返回码
     * @param data 需要返回的数据
     */
    public void handleChooseImageResult(int requestCode, int resultCode, Intent data) {
        // Must be called by the hosting activity with its activity result so the picker started by
        // the helper can finish; before any picker was started, it does nothing.
        if (mImageHelper != null) {
            mImageHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 更新app在前后台的状态
     * @param data 需要更新的数据
     * @param function 需要的CallbackFunction
     */
    @JsInterface(a = { "viewIsBackground" })
    public void viewIsBackground(JSONObject data, CallbackFunction function) {
        // Only the callback is passed to the handler with the is_backgroundchanged target; the
        // page's data is not.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI("is_backgroundchanged", function);
        }
    }

    /***
     * 增加导航的监听
     * @param data 需要监听的数据;
     * @param function 对应的回调方法
     */
    @JsInterface(a = { "addWebBackEvent" })
    public void addWebBackEvent(JSONObject data, CallbackFunction function) {
        // Passes the page's data and callback to the handler, which owns the back-event handling.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TARGET_ADDWEB_BACKEVENT, data, function);
        }
    }

    /**
     * js调用，支付宝签约
     * @param data
     * @param function
     */
    @JsInterface(a = { "gotoAlipay" })
    public void gotoAlipay(JSONObject data, CallbackFunction function) {
        // Arguments reach the handler in the order callback then data, unlike the other targets
        // here, which pass data first.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI("goto_alipay", function, data);
        }
    }

    /**
     * 初始化H5分享按钮--分享入口
     * @param data
     * @param function
     */
    @JsInterface(a = {"init_entrance", "initEntrance"})
    public void initEntrance(JSONObject data, CallbackFunction function) {
        // The four entrance calls below delegate to the ShareEntranceModule registered on this web
        // view; without one, nothing happens.
        ShareEntranceModule module = (ShareEntranceModule) mFusionWebView.getExportModuleInstance(ShareEntranceModule.class);
        if (module != null) {
            module.initEntrance(data, function);
        }
    }

    /**
     * 显示分享按钮
     * @param data
     * @param function
     */
    @JsInterface(a = {"show_entrance", "showEntrance"})
    public void showEntrance(JSONObject data, CallbackFunction function) {
        ShareEntranceModule module = (ShareEntranceModule) mFusionWebView.getExportModuleInstance(ShareEntranceModule.class);
        if (module != null) {
            module.showEntrance(data, function);
        }
    }

    /**
     * 一键生成图片，调起微信,朋友圈
     * @param data
     * @param function
     */
    @JsInterface(a = {"invoke_entrance", "invokeEntrance"})
    public void invokeEntrance(JSONObject data, CallbackFunction function) {
        ShareEntranceModule module = (ShareEntranceModule) mFusionWebView.getExportModuleInstance(ShareEntranceModule.class);
        if (module != null) {
            module.invokeEntrance(data, function);
        }
    }

    /**
     * 隐藏分享按钮
     * @param data
     * @param function
     */
    @JsInterface(a = {"hide_entrance", "hideEntrance"})
    public void hideEntrance(JSONObject data, CallbackFunction function) {
        ShareEntranceModule module = (ShareEntranceModule) mFusionWebView.getExportModuleInstance(ShareEntranceModule.class);
        if (module != null) {
            module.hideEntrance(function);
        }
    }

    /**
     * js调用,打开微信
     * @param data
     * @param function
     */
    @JsInterface(a = {"open_weixin", "openWeixin"})
    public void openWeixin(JSONObject data, CallbackFunction function) {
        // Each of the share calls below fetches the ShareModule of this web view and does nothing
        // when none is registered.
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.openWeiXin(data, function);
        }
    }

    /**
     * js调用,口令分享
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_weixin_kouling", "shareWeixinKouling"})
    public void shareWeixinKouling(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareWeixinKouling(data, function);
        }

    }

    /**
     * js调用，微信分享到朋友
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_weixin_appmsg", "shareWeixinAppmsg"})
    public void shareWeixinAppmsg(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareWeixinAppmsg(data, function);
        }

    }

    /**
     * js调用,分享到朋友圈
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_weixin_timeline", "shareWeixinTimeline"})
    public void shareWeixinTimeline(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareWeixinTimeline(data, function);
        }
    }

    /**
     * js调用,qq好友
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_qq_appmsg", "shareQqAppmsg"})
    public void shareQqAppmsg(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareQqAppmsg(data, function);
        }

    }

    /**
     * js调用，qq空间
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_qzone", "shareQzone"})
    public void shareQzone(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareQzone(data, function);
        }

    }

    /**
     * js调用,分享好友
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_alipay_friend", "shareAlipayFriend"})
    public void shareAlipayFriend(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareAlipayFriend(data, function);
        }
    }

    /**
     * js调用，分享到生活圈
     * @param data
     * @param function
     */
    @JsInterface(a = {"share_alipay_life", "shareAlipayLife"})
    public void shareAlipayLife(JSONObject data, CallbackFunction function) {
        ShareModule module = (ShareModule) mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.shareAlipayLife(data, function);
        }
    }

    /**
     * Facebook + Messenger + WhatsApp + Line + Twitter + Email + SMS
     *
     * @param data
     * @param function
     */
    @JsInterface(a = "shareFacebook")
    public void shareFacebook(JSONObject data, CallbackFunction function) {
        // These share calls use loadExportModule, which returns the module found for
        // ShareModule.class cast to that type.
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareFacebook(data, function);
    }

    @JsInterface(a = "shareFBMessenger")
    public void shareFBMessenger(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareFBMessenger(data, function);
    }

    @JsInterface(a = "shareWhatsApp")
    public void shareWhatsApp(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareWhatsApp(data, function);
    }

    @JsInterface(a = "shareLine")
    public void shareLine(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareLine(data, function);
    }

    @JsInterface(a = "shareTwitter")
    public void shareTwitter(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareTwitter(data, function);
    }

    @JsInterface(a = "shareEmail")
    public void shareEmail(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareEmail(data, function);
    }

    @JsInterface(a = "shareSMS")
    public void shareSMS(JSONObject data, CallbackFunction function) {
        ShareModule module = loadExportModule(ShareModule.class);
        module.shareSMS(data, function);
    }

    /**
     * 获取通讯录
     * @param data
     * @param function
     */
    @JsInterface(a = "getContacts")
    public void getContacts(JSONObject data, CallbackFunction function) {
        // Delegates to OperationModule, which in turn asks the page's ContactModule to open the
        // address book.
        OperationModule module = (OperationModule) mFusionWebView.getExportModuleInstance(OperationModule.class);
        if (module != null) {
            module.getContacts(data, function);
        }
    }

    /**
     * 获取APOLLO开关
     * @param data
     * @param function
     */
    @JsInterface(a = "apolloGetToggle")
    public void apolloGetToggle(JSONObject data, CallbackFunction function) {
        // Delegates to OperationModule, which answers with the toggle's name and an allow flag.
        OperationModule module = (OperationModule) mFusionWebView.getExportModuleInstance(OperationModule.class);
        if (module != null) {
            module.apolloGetToggle(data, function);
        }
    }

    /**
     * 日志
     * @param data
     * @param function
     */
    @JsInterface(a = "traceLog")
    public void traceLog(JSONObject data, CallbackFunction function) {
        // Delegates logging to the TraceLogModule of this web view.
        TraceLogModule module = (TraceLogModule) mFusionWebView.getExportModuleInstance(TraceLogModule.class);
        if (module != null) {
            module.traceLog(data, function);
        }
    }

    /**
     * 登录
     * @param data
     * @param function
     */
    @JsInterface(a = "callNativeLogin")
    public void callNativeLogin(JSONObject data, CallbackFunction function) {
        // Delegates to LoginModule, which answers with the current login state right away.
        LoginModule module = (LoginModule) mFusionWebView.getExportModuleInstance(LoginModule.class);
        if (module != null) {
            module.callNativeLogin(function);
        }
    }

    @JsInterface(a = {"requestLogin", "callNativeLoginWithCallback"})
    public void callNativeLoginWithCallback(JSONObject data, CallbackFunction function) {
        // Two names map here. LoginModule answers at once when signed in, otherwise after the user
        // signs in.
        LoginModule module = (LoginModule) mFusionWebView.getExportModuleInstance(LoginModule.class);
        if (module != null) {
            module.callNativeLoginWithCallback(function);
        }
    }

    /**
     * 上传日志
     * @param function
     */
    @JsInterface(a = {"uploadUserLog", "upload_user_log"})
    public void uploadUserLog(CallbackFunction function) {
        // Takes only the callback, so no page arguments reach the TraceLogModule.
        TraceLogModule module = (TraceLogModule) mFusionWebView.getExportModuleInstance(TraceLogModule.class);
        if (module != null) {
            module.uploadUserLog(function);
        }
    }

    /**
     * 获取选中的优惠券的数据
     * @param data
     * @param function
     */
    @JsInterface(a = "getSelectedCouponID")
    public void getSelectedCouponID(JSONObject data, CallbackFunction function) {
        // Delegates to OperationModule, which sets the activity result and closes the page.
        OperationModule module = (OperationModule) mFusionWebView.getExportModuleInstance(OperationModule.class);
        if (module != null) {
            module.getSelectedCouponID(data, function);
        }
    }

    /**
     * 开始录制
     * @param data
     * @param function
     */
    @JsInterface(a = "startRecord")
    public void startRecord(JSONObject data, CallbackFunction function) {
        // The four recording calls delegate to the RecordModule of this web view and do nothing
        // when it is absent.
        RecordModule module = (RecordModule) mFusionWebView.getExportModuleInstance(RecordModule.class);
        if (module != null) {
            module.startRecord(data, function);
        }
    }

    /**
     * 录制结束
     * @param data
     * @param function
     */
    @JsInterface(a = "endRecord")
    public void endRecord(JSONObject data, CallbackFunction function) {
        RecordModule module = (RecordModule) mFusionWebView.getExportModuleInstance(RecordModule.class);
        if (module != null) {
            module.endRecord(data, function);
        }
    }

    /**
     * 播放语音
     * @param data
     * @param function
     */
    @JsInterface(a = "playVoice")
    public void playVoice(JSONObject data, CallbackFunction function) {
        RecordModule module = (RecordModule) mFusionWebView.getExportModuleInstance(RecordModule.class);
        if (module != null) {
            module.playVoice(data, function);
        }
    }

    /**
     * 停止播放语音
     * @param data
     * @param function
     */
    @JsInterface(a = "stopVoice")
    public void stopVoice(JSONObject data, CallbackFunction function) {
        RecordModule module = (RecordModule) mFusionWebView.getExportModuleInstance(RecordModule.class);
        if (module != null) {
            module.stopVoice(data, function);
        }
    }

    @JsInterface(a = "showProgressHUD")
    public void showProgressHUD(JSONObject data, CallbackFunction function) {
    }

    /**
     * 隐藏进度条
     * @param data
     * @param function
     */
    @JsInterface(a = "hideProgressHUD")
    public void hideProgressHUD(JSONObject data, CallbackFunction function) {
        // Hides the load progress of the web view, then passes an empty object to the callback,
        // which is used without a null check.
        mFusionWebView.hiddenLoadProgress();
        function.a(new JSONObject());
    }

    /**
     * 打开新的页面
     * @param data
     * @param function
     */
    @JsInterface(a = "openNativeWebPage")
    public void openNativeWebPage(JSONObject data, CallbackFunction function) {
        // With data present, opens a WebActivity for url and title and answers at once with an
        // empty object; with null data nothing happens and no answer is sent.
        if (data != null) {
            String url = data.optString("url");
            String title = data.optString("title");
            WebViewModel vm = new WebViewModel();
            vm.url = url;
            vm.title = title;
            Intent intent = new Intent(mContext, WebActivity.class);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("web_view_model", vm);
            mContext.startActivity(intent);
            function.a(new JSONObject());
        }
    }

    /**
     * 图片的批注
     * @param data
     * @param function
     */
    @JsInterface(a = "callbackImageLiteratureReview")
    public void callbackImageLiteratureReview(JSONObject data, CallbackFunction function) {
        if (data != null) {
            // An empty "callback" picks the local image chooser; a named callback picks the upload
            // screen, whose result is pushed to that JavaScript function.
            final String callback = data.optString("callback");
            if (TextUtils.isEmpty(callback)) {
                mImageHelper = new ImageHelper(mContext);
                // 启动选择图片相册
                mImageHelper.chooseImage(new ImageHelper.IImg2StrListener() {

                    @Override
                    public void onResult(String str) {
                        // Only a non-empty result reaches the callback, wrapped as {"data":
                        // result}; an empty one produces no answer at all.
                        if (!TextUtils.isEmpty(str)) {
                            if (function != null) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("data", str);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                function.a(json);
                            }
                        }
                    }
                });

            } else {
                // The upload screen gets the upload URL, the whole request as JSON text and the
                // output size. An empty "type" is passed here, while the camera and photo variants
                // below pass "camera" and "photo".
                Intent intent = new Intent(mContext, PicUploadActivity.class);
                intent.putExtra("UPLOAD_URL_KEY", data.optString("url"));
                intent.putExtra("DATA_PARAMS_KEY", data.toString());
                intent.putExtra("width", data.optString("outputWidth"));
                intent.putExtra("height", data.optString("outputHeight"));
                intent.putExtra("type", "");
                PicUploadActivity.setUploadCallback(new ImageUploadCallback() {
                    @Override
                    public void onResult(String data) {
                        // The upload result is inserted raw into a JSON text, which is quoted for
                        // the page. For callback "onPic" and result [1], the web view loads
                        // javascript:onPic('{"data":[1]}');.
                        final String params = "{\"data\":" + data + "}";
                        mFusionWebView.loadUrl("javascript:" + callback + "('" + params + "');");
                    }
                });
                mContext.startActivity(intent);
                // The bridge callback only confirms the start with an empty object; the upload
                // result reaches the page later through its named function.
                function.a(new JSONObject());
            }

        }
    }

    /**
     * 图片的拍照批注
     * @param data
     * @param function
     */
    @JsInterface(a = "callbackImageLiteratureReviewTakeCamera")
    public void callbackImageLiteratureReviewTakeCamera(JSONObject data, CallbackFunction function) {
        // Same flow as the upload branch of callbackImageLiteratureReview, but with type "camera".
        if (data != null) {
            final String callback = data.optString("callback");
            Intent intent = new Intent(mContext, PicUploadActivity.class);
            intent.putExtra("UPLOAD_URL_KEY", data.optString("url"));
            intent.putExtra("DATA_PARAMS_KEY", data.toString());
            intent.putExtra("width", data.optString("outputWidth"));
            intent.putExtra("height", data.optString("outputHeight"));
            intent.putExtra("type", "camera");
            PicUploadActivity.setUploadCallback(new ImageUploadCallback() {
                @Override
                public void onResult(String data) {
                    final String params = "{\"data\":" + data + "}";
                    mFusionWebView.loadUrl("javascript:" + callback + "('" + params + "');");
                }
            });
            mContext.startActivity(intent);
            function.a(new JSONObject());
        }
    }

    /**
     * 图片的相册批注
     * @param data
     * @param function
     */
    @JsInterface(a = "callbackImageLiteratureReviewPhotoLibrary")
    public void callbackImageLiteratureReviewPhotoLibrary(JSONObject data, CallbackFunction function) {
        // Same flow again, with type "photo".
        if (data != null) {
            final String callback = data.optString("callback");
            Intent intent = new Intent(mContext, PicUploadActivity.class);
            intent.putExtra("UPLOAD_URL_KEY", data.optString("url"));
            intent.putExtra("DATA_PARAMS_KEY", data.toString());
            intent.putExtra("width", data.optString("outputWidth"));
            intent.putExtra("height", data.optString("outputHeight"));
            intent.putExtra("type", "photo");

            PicUploadActivity.setUploadCallback(new ImageUploadCallback() {
                @Override
                public void onResult(String data) {
                    final String params = "{\"data\":" + data + "}";
                    mFusionWebView.loadUrl("javascript:" + callback + "('" + params + "');");
                }
            });
            mContext.startActivity(intent);
            function.a(new JSONObject());
        }
    }

    /**
     * 设置H5缓存
     * @param data
     * @param function
     */
    @JsInterface(a = "setH5Cache")
    public void setH5Cache(JSONObject data, CallbackFunction function) {
        // Stores value under key in DefaultPreferences; apply writes asynchronously. If either key
        // is missing, getString throws, nothing is stored, and the empty answer is still sent.
        if (data != null) {
            try {
                String key = data.getString("key");
                String value = data.getString("value");
                DefaultPreferences.a().edit().putString(key, value).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            function.a(new JSONObject());
        }
    }

    /**
     * 获取h5中的数据
     * @param data
     * @param function
     */
    @JsInterface(a = "getH5Cache")
    public void getH5Cache(JSONObject data, CallbackFunction function) {
        // Reads a string stored by setH5Cache and answers {"datas": value}.
        JSONObject callbackJson = new JSONObject();
        if (data != null) {
            try {
                String key = data.getString("key");
                // A key never stored yields the text "[]". A request without "key" throws, so the
                // answer is an empty object.
                String value = DefaultPreferences.a().getString(key, "[]");
                callbackJson.put("datas", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        function.a(callbackJson);
    }

    /**
     * 获取Minsys 的数据
     * @param data
     * @param function
     */
    @JsInterface(a = "getHydraData")
    public void getHydraData(JSONObject data, CallbackFunction function) {
        // Reads the HydraStore singleton and answers with Cityid and Productid as strings. Minsys
        // is added only when non-empty, and any exception leaves the object partly filled but
        // still sent.
        JSONObject result = new JSONObject();
        try {
            HydraStore hydraStore = HydraStore.getInstance();
            String minsys = hydraStore.getMinsys();
            int productId = hydraStore.getProductId();

            result.put("Cityid", String.valueOf(hydraStore.getCityId()));
            result.put("Productid", String.valueOf(productId));
            if (!TextUtils.isEmpty(minsys)) {
                result.put("Minsys", minsys);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        function.a(result);
    }

    /**
     * 清除缓存
     * @param data
     * @param function
     */
    @JsInterface(a = "clearCache")
    public void clearCache(JSONObject data, CallbackFunction function) {
        // 清空 Cookie
        CookieSyncManager.createInstance(mContext);
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
        // before it, which is why the order of these calls matters; sync then pushes the cookie
        // removal to storage.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // 清空所有 Cache 包括： 图片 / 同步返回的 Json 数据
        mFusionWebView.clearCache(true);

        // 清空 WebView 数据库
        mContext.deleteDatabase("WebView.db");
        // Deletes the two WebView database files from the app's storage; deleteDatabase simply
        // returns false when a file does not exist.
        mContext.deleteDatabase("WebViewCache.db");

        // 清空 LocalStorage 数据
        mFusionWebView.loadUrl("javascript:window.localStorage.clear()");

        // clear_result is always "0", since none of the clearing steps above is checked for
        // success.
        JSONObject callbackJson = new JSONObject();

        try {
            // 回调结果码: 0:清理成功
            callbackJson.put("clear_result", "0");

        } catch (JSONException e) {

        }

        if (function != null) {
            function.a(callbackJson);
        }
    }

    /**
     * 拍照的回调
     * @param data
     * @param function
     */
    @JsInterface(a = "photograph")
    public void photograph(JSONObject data, CallbackFunction function) {
        // Opens PicUploadActivity with width, height, the cut flag, type and quality, after both
        // result callbacks have been registered on it.
        Intent intent = new Intent(mContext, PicUploadActivity.class);
        intent.putExtra("width", data.optString("width"));
        intent.putExtra("height", data.optString("height"));
        intent.putExtra("cut", data.optBoolean("cut"));
        String type = data.optString("type");
        String quality = data.optString("quality");
        // Maps the page's type names: "photograph" becomes "camera", "album" becomes "photo" and
        // "choice" becomes an empty string. Any other value is passed through unchanged.
        if ("photograph".equals(type)) {
            type = "camera";
        } else if ("album".equals(type)) {
            type = "photo";
        }
        else if ("choice".equals(type)) {
            type = "";
        }
        intent.putExtra("type", type);
        intent.putExtra("quality", quality);

        // An upload result is reported with photograph_result 0 and the image string, but without
        // a type key.
        PicUploadActivity.setUploadCallback(new ImageUploadCallback() {
            @Override
            public void onResult(String str) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photograph_result", 0);
                    jsonObject.put("image", str);
                    function.a(jsonObject);
                } catch (JSONException e) {
                    Log.d("FuncPhotograph", e.toString());
                }
            }
        });

        // Image outcomes carry photograph_result 0 on success with the image and its file type, 1
        // on cancel, 2 on failure and -1 on error. The failing cases send empty image and type.
        PicUploadActivity.setImageCallback(new ImageCallback() {
            @Override
            public void onSuccess(String str, String fileType) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photograph_result", 0);
                    jsonObject.put("image", str);
                    jsonObject.put("type", fileType);
                    function.a(jsonObject);
                } catch (JSONException e) {
                    Log.d("FuncPhotograph", e.toString());
                }
            }

            @Override
            public void onCancel() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photograph_result", 1);
                    jsonObject.put("image", "");
                    jsonObject.put("type", "");
                    function.a(jsonObject);
                } catch (JSONException e) {
                    Log.d("FuncPhotograph", e.toString());
                }
            }

            @Override
            public void onFailure() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photograph_result", 2);
                    jsonObject.put("image", "");
                    jsonObject.put("type", "");
                    function.a(jsonObject);
                } catch (JSONException e) {
                    Log.d("FuncPhotograph", e.toString());
                }
            }

            @Override
            public void onError() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("photograph_result", -1);
                    jsonObject.put("image", "");
                    jsonObject.put("type", "");
                    function.a(jsonObject);
                } catch (JSONException e) {
                    Log.d("FuncPhotograph", e.toString());
                }
            }
        });

        mContext.startActivity(intent);

    }

    /**
     * 通讯录
     * @param data
     * @param function
     */
    @JsInterface(a = "openAddressBook")
    public void openAddressBook(JSONObject data, CallbackFunction function) {
        // Delegates to the ContactModule of this web view.
        ContactModule module = (ContactModule) mFusionWebView.getExportModuleInstance(ContactModule.class);
        if(module != null){
            module.openAddressBook(data, function);
        }

    }

    /**
     * 写入日历事件: times in seconds, the reminder offset in seconds before the start; answers
     * {"code": 0} once written.
     */
    @JsInterface(a = "setCalendarEvent")
    public void setCalendarEvent(JSONObject data, final CallbackFunction function){
        // With no data or no activity the call returns without answering, so the page's callback
        // never fires.
        if (data == null || mContext == null) {
            return;
        }
        JSONObject extra = null;
        try {
            // extra_log must be JSON text; anything unparseable leaves extra as null.
            extra = new JSONObject(data.optString("extra_log"));
        } catch (JSONException e) {
            //ignore
        }
        // Dates arrive in seconds and are multiplied by 1000 to milliseconds, while the reminder
        // offset in seconds is divided by 60. For example start_date "120" becomes 120000 and
        // reminder_offset "900" becomes 15; integer division turns "90" into 1.
        CalendarManager.INSTANCE.insertEvent(mContext, data.optString("title"), data.optString("note"),
                parseLong(data.optString("start_date")) * 1000, parseLong(data.optString("end_date")) * 1000,
                parseLong(data.optString("reminder_offset")) / 60, extra, code -> {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", code);
                    } catch (JSONException e) {
                        //ignore
                    }
                    // The code from CalendarManager is wrapped as {"code": code}; the lambda
                    // returns kotlin.Unit because the listener is a Kotlin function type.
                    function.onCallBack(result);
                    return kotlin.Unit.INSTANCE;
                });
    }

    /**
     * Anything Long.parseLong rejects, including an empty or non-numeric string, becomes 0, so a
     * missing date is sent as time 0.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 0 表示已授权，1 表示未授权 */
    @JsInterface(a = "getCalendarPermission")
    public void getCalendarPermission(JSONObject data, CallbackFunction function) {
        // Without an activity it returns without answering.
        if (mContext == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED ? 0 : 1);
        } catch (JSONException e) {
            //ignore
        }
        function.onCallBack(result);
    }

    @JsInterface(a = { "toBizEntranceFromCoupon", "switchToBusinessPage" })
    public void toBizEntranceFromCoupon(JSONObject data, CallbackFunction function) {
        // An empty navi_url ends the call without any answer to the page.
        final String navi_url = data.optString("navi_url", "");
        if (TextUtils.isEmpty(navi_url)) {
            return;
        }
        // The first task brings MainActivity to the front with NEW_TASK and CLEAR_TOP, passed with
        // the value 200; the second, passed with 300, views navi_url. Both swallow any exception
        // from startActivity.
        UiThreadHandler.a(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }, 200);

        UiThreadHandler.a(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navi_url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }, 300);
    }

    @JsInterface(a = { "faceRecognize", "faceRecognize" })
    public void faceRecognize(JSONObject data, CallbackFunction function) {
        // A new FaceRecognizeModel is built for each call with the activity; the alias listed
        // twice maps the same name.
        new FaceRecognizeModel(mContext).startFaceRecognize(data, function);
    }

    @JsInterface(a = "showImageBrowser")
    public void showImageBrowser(JSONObject data, CallbackFunction function) {
        // A fresh ImageBrowserModule is created on each call with the container.
        new ImageBrowserModule(mHybridContainer).showImageBrowser(data, function);
    }

    @JsInterface(a = "isAlipay")
    public void isAliPay(JSONObject data, CallbackFunction function) {
        PackageManager manager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        boolean isInstall = (list != null && list.size() > 0);
        JSONObject result = new JSONObject();
        try {
            result.put("msg", isInstall ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.a(result);
        }
    }

    @JsInterface(a = "wechatCardAuthAction")
    public void wechatCardAuthAction(JSONObject data, CallbackFunction function) {
        // These invoice calls get their module from ComponentLoadUtil rather than from the web
        // view, and do nothing when the component is absent.
        InvoiceModule module = ComponentLoadUtil.getComponent(InvoiceModule.class);
        if (module != null) {
            module.startInvoice(mContext, data, function);
        }
    }

    @JsInterface(a = "isWxInstall")
    public void isWxInstall(JSONObject data, CallbackFunction function) {
        // Despite the bridge name, this call delegates to InvoiceModule.openInvoiceList.
        InvoiceModule module = ComponentLoadUtil.getComponent(InvoiceModule.class);
        if (module != null) {
            module.openInvoiceList(mContext, data, function);
        }
    }

    @JsInterface(a = "alipayCardAuthAction")
    public void alipayCardAuthAction(JSONObject data, CallbackFunction function) {
        InvoiceModule module = ComponentLoadUtil.getComponent(InvoiceModule.class);
        if (module != null) {
            module.startInvoiceFromActivity(mContext, data, function);
        }
    }

    @JsInterface(a = "callBack")
    public void seamIdentifyH5Callback(JSONObject data, CallbackFunction function) {
        // Registers the callback in the SeamIdentifyH5tModel singleton under the page's url, then
        // stores resultUrl there; no answer is sent now.
        final String url = data.optString("url");
        SeamIdentifyH5tModel model = SeamIdentifyH5tModel.getInstance();
        //注册回调
        model.register(url, function);
        //设置结果路径
        model.setData(data.optString("resultUrl"));
    }

    @JsInterface(a = "startSugPage")
    public void startSugPage(JSONObject data, CallbackFunction function) {
        // Delegates to the SugPageModule of this web view.
        SugPageModule module = (SugPageModule) mFusionWebView.getExportModuleInstance(SugPageModule.class);
        if(module != null){
            module.startSugPage(data, function);
        }
    }

    /**
     * 设置返回键监听
     * @param data
     * @param function
     */
    @JsInterface(a = "setBackPressListener")
    public void setBackPressListener(JSONObject data, CallbackFunction function) {
        // listen defaults to false when absent, so a call without it turns back-key interception
        // off.
        boolean isIntercept = data.optBoolean("listen");
        WebTitleModule module = (WebTitleModule)mFusionWebView.getExportModuleInstance(WebTitleModule.class);
        if (module != null) {
            module.interceptBackKey(isIntercept, function);
        }
    }

    /**
     * 设置返回键监听（司机端）
     * @param data
     * @param function
     */
    @JsInterface(a = "controlBackPressDriver")
    public void setBackPressListenerDriver(JSONObject data, CallbackFunction function) {
        // Rebuilds the request as {"listen": value} with false as default and forwards it to
        // setBackPressListener, so both calls end in WebTitleModule.interceptBackKey.
        JSONObject result = new JSONObject();
        try {
            boolean listen = data.optBoolean("listen", false);
            result.put("listen", listen);
            setBackPressListener(result,function);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动语音识别
     * @param data
     * @param function
     */
    @JsInterface(a = "startRecognition")
    public void startRecognition(JSONObject data, CallbackFunction function) {
        // With RECORD_AUDIO granted, recognition starts at once through VoiceRecognitionModule.
        if (PermissionUtil.a(mContext, new String[]{Manifest.permission.RECORD_AUDIO})) {
            VoiceRecognitionModule module = (VoiceRecognitionModule) mFusionWebView.getExportModuleInstance(VoiceRecognitionModule.class);
            module.startRecognition(data, function);
        } else {
            // Without the permission, from Android M onward a description is shown and the
            // permission requested with request code 2001; below M nothing happens. In both cases
            // no answer is sent, so the page must call again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionDescUtil.INSTANCE.showPermission(mContext, Permission.RECORD_AUDIO);
                mContext.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 2001);
            }
        }
    }

    /**
     * 停止语音识别
     * @param data
     * @param function
     */
    @JsInterface(a = "stopRecognition")
    public void stopRecognition(JSONObject data, CallbackFunction function) {
        // Stop and cancel forward to the VoiceRecognitionModule of this web view.
        VoiceRecognitionModule module = (VoiceRecognitionModule) mFusionWebView.getExportModuleInstance(VoiceRecognitionModule.class);
        module.stopRecognition(data, function);
    }

    /**
     * 取消语音识别
     * @param data
     * @param function
     */
    @JsInterface(a = "cancelRecognition")
    public void cancelRecognition(JSONObject data, CallbackFunction function) {
        VoiceRecognitionModule module = (VoiceRecognitionModule) mFusionWebView.getExportModuleInstance(VoiceRecognitionModule.class);
        module.cancelRecognition(data, function);
    }

    /**
     * 显示标题
     * @param data
     * @param function
     */
    @JsInterface(a = "showNativeBar")
    public void showTitleBar(JSONObject data, CallbackFunction function) {
        // The title-bar and floating-button calls below pass data and callback to the handler
        // under their own target; any answer is left to the handler.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TAGET_SHOW_TITLE_BAR, data, function);
        }
    }

    /**
     * 关闭标题
     * @param data
     * @param function
     */
    @JsInterface(a = "hideNativeBar")
    public void hideTitleBar(JSONObject data, CallbackFunction function){
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TAGET_HIDE_TITLE_BAR, data, function);
        }
    }

    /**
     * 显示返回按钮
     * @param data
     * @param function
     */
    @JsInterface(a = "showFloatingBackBtn")
    public void showFloatingBackBtn(JSONObject data, CallbackFunction function) {
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TAGET_SHOW_FLOATING_BACK_BTN, data, function);
        }
    }

    /**
     * 隐藏返回按钮
     * @param data
     * @param function
     */
    @JsInterface(a = "hideFloatingBackBtn")
    public void hideFloatingBackBtn(JSONObject data, CallbackFunction function) {
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TAGET_HIDE_FLOATING_BACK_BTN, data, function);
        }
    }

    /**
     * 设置状态栏的背景颜色
     * @param data
     * @param function
     */
    @JsInterface(a = "setStatusAndTitleBg")
    public void setStatusAndTitleBg(JSONObject data, CallbackFunction function){
        // The handler applies the colors, then this method answers {"errorno":0}; without a
        // handler no answer is sent.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_TAGET_SETTITLEANDSTATUS, data, function);
            JSONObject callbackJson = new JSONObject();
            try {
                callbackJson.put("errorno", 0);
                function.a(callbackJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JsInterface(a = "triggerAppEvaluation")
    public void triggerAppEvaluation(JSONObject data, CallbackFunction function) {
        // Logs the request data, shows the rating dialog and answers with an empty object.
        Log.d("jsbridge invoke", data.toString());
        RateDialog.show(mContext);
        function.a(new JSONObject());
    }

    @JsInterface(a = "finishCancellation")
    public void finishCancellation(JSONObject data, CallbackFunction function) {
        // Each flag is on only when its value is exactly 1, and both are independent, so both
        // actions can run in one call.
        boolean logoutOnly = data.optInt("isCancel", 0) == 1;
        boolean needLogin = data.optInt("isNeedLogin", 0) == 1;

        if (logoutOnly){
            OneLoginFacade.c().b(mContext);
        }

        // When a new login is needed, the page is finished, the navigation stack is popped with
        // the value 5, and LoginFacade.c is called with the activity.
        if (needLogin){
            LoginFacade.g();
            mContext.finish();
            //清除首页之前的栈
            BusinessContextManager.getInstance().getBusinessContext().getNavigation().popBackStack(5);
            //重新登陆
            LoginFacade.c(mContext);
        }
        // Answers with an empty object after the flag handling, whichever flags were set.
        function.a(new JSONObject());
    }

    @JsInterface(a = "isBizLogin")
    public void isBizLogin(JSONObject data, CallbackFunction function) {
        // biz_id defaults to 0 when absent; the answer is {"login": true|false} from
        // OneLoginFacade. Null data gives no answer.
        if (data != null) {
            int biz_id = data.optInt("biz_id");
            JSONObject resultDataJson = new JSONObject();
            boolean isLogin = OneLoginFacade.b().a(biz_id);
            try {
                resultDataJson.put("login", isLogin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (function != null) {
                function.a(resultDataJson);
            }
        }


    }

    @JsInterface(a = "callNativeBizLogin")
    public void  callNativeBizLogin(JSONObject data, CallbackFunction function) {
        if (data != null) {
            int biz_id = data.optInt("biz_id");
            // The listener is registered before the login request below is started, so both the
            // success and the failure path reach finishLogin.
            OneLoginFacade.c().a(new LoginListeners.BizLoginListener() {
                @Override
                public void a(String userId) {
                    finishLogin(true);
                }

                @Override
                public void a() {
                    finishLogin(false);
                }

                // Unlocks the orientation of a WebActivity, then answers with login_result 0 and
                // success true, or 1 and false, plus userInfo with the current login values in
                // both cases.
                private void finishLogin(boolean success) {
                    if (mContext instanceof WebActivity) {
                        ((WebActivity) mContext).setOrientationLocked(false);
                    }

                    JSONObject resultDataJson = new JSONObject();
                    JSONObject userJson = new JSONObject();
                    try {
                        userJson.put("phone", LoginFacade.b());
                        userJson.put("token", LoginFacade.c());
                        userJson.put("uuid", SecurityUtil.c());
                        userJson.put("suuid", SecurityUtil.d());
                        userJson.put("susig", SecurityUtil.e());
                        userJson.put("uid", LoginFacade.d());
                        if (success){
                            resultDataJson.put("login_result", 0);
                            resultDataJson.put("success", true);
                        }else {
                            resultDataJson.put("login_result", 1);
                            resultDataJson.put("success", false);
                        }
                        resultDataJson.put("userInfo", userJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    function.a(resultDataJson);
                }
            });
            // Starts the login for biz_id; the listener registered above receives its outcome.
            OneLoginFacade.a().a(mContext, biz_id);
        }
    }

    @JsInterface(a = "getWechatUserTempCode")
    public void getWechatUserTempCode(JSONObject data, final CallbackFunction function) {
        IWXAPI api;

        // The API object is created and registered on every call; no instance is kept between
        // calls.
        api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");

        // When the app is not installed the callback gets a JSON string, not an object, holding an
        // empty code and error_code 1.
        if (!api.isWXAppInstalled()) {
            // 微信没有安装
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("code", "");
                resultJson.put("error_code", 1);
                if (function != null) {
                    function.a(resultJson.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return;
        }

        // Handles the authorization response. code stays empty unless the response is a SENDAUTH
        // one with ERR_OK.
        DiDiWxEventHandler weChatEventHandler = new DiDiWxEventHandler() {
            String code = "";

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                // Only a successful authorization response is cast to SendAuth.Resp; other types
                // and errors keep the empty code.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    code = resp.code;
                }

                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("code", code);
                    resultJson.put("error_code", baseResp.errCode);
                    if (function != null) {
                        // As in the not-installed branch, the answer is sent as a JSON string with
                        // the code and the SDK's errCode.
                        function.a(resultJson.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Finishes the activity the response was delivered to, after the answer has been
                // passed on.
                activity.finish();
            }

            @Override
            public void onReq(BaseReq req, Activity activity) {

            }
        };
        // The handler is set before the request is sent, so a response arriving afterwards has a
        // handler to reach.
        WXEntryDispatcher.setHandler(weChatEventHandler);

        // Asks for the snsapi_userinfo scope with a fixed state value; the answer comes only
        // through the handler above.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "didi.login";
        api.sendReq(req);
    }

    /**
     * 位置隐私保护设置
     */
    @JsInterface(a = "setRealtimePositionProtection")
    public void setRealtimePositionProtection(JSONObject data, CallbackFunction function) {
        // The grade defaults to 0 when absent and is stored under the sidebar setting; no answer
        // is sent to the page.
        if (data == null) {
            return;
        }
        int grade = data.optInt("grade");
        SideBarConfigeSpManager.getInstance(mContext)
                .putInt(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING,grade);
    }


    @JsInterface(a = "registerEventListener")
    public void registerEventListener(JSONObject data, CallbackFunction function) {
        // Event listener calls delegate to the EventModule of this web view.
        EventModule module  = (EventModule)mFusionWebView.getExportModuleInstance(EventModule.class);
        if (module != null) {
            module.registerEventListener(data, function);
        }
    }

    @JsInterface(a = "unregisterEventListener")
    public void unregisterEventListener(JSONObject data, CallbackFunction function){
        EventModule module  = (EventModule)mFusionWebView.getExportModuleInstance(EventModule.class);
        if (module != null) {
            module.unregisterEventListener(data, function);
        }
    }

    @JsInterface(a = "fireEvent")
    public void fireEvent(JSONObject data, CallbackFunction function) {
        EventModule module  = (EventModule)mFusionWebView.getExportModuleInstance(EventModule.class);
        if (module != null) {
            module.fireEvent(data, function);
        }
    }

    @JsInterface(a = "launchWeChatMiniApp")
    public void launchWeChatMiniApp(JSONObject data, CallbackFunction function){
        // Delegates the mini-app launch to ShareModule.
        ShareModule module  = (ShareModule)mFusionWebView.getExportModuleInstance(ShareModule.class);
        if (module != null) {
            module.launchWeChatMiniApp(data, function);
        }
    }

    @JsInterface(a = "ticketOrder")
    public void ticketSendOrderFragment(JSONObject data, CallbackFunction function) {
        // Hands the ticket order request to the container's handler under fragment_native_ticket.
        UpdateUIHandler handler = mHybridContainer.getUpdateUIHandler();
        if (handler != null) {
            handler.updateUI(UI_FRAGMENT_NATIVE_TICKET, data, function);
        }
    }

    /**
     * 获取权限, 目前只支持提醒用户打开推送权限
     * @param data
     */
    @JsInterface(a = "getNativePermissions")
    public void getNativePermissions(JSONObject data, CallbackFunction function) {
        // Without data or activity nothing is done and no answer is sent.
        if (data == null || mContext == null) {
            return;
        }

        String permissionName = data.optString("name");
        String actionName = data.optString("action");
        // Only the name "notification" is handled; other names, and actions other than "check" and
        // "open", end without an answer.
        if (TextUtils.equals(permissionName, "notification")) {
            if (TextUtils.equals(actionName, "check")) {
                // 检测通知权限
                try {
                    // "check" answers {"name":"notification","status":"1"} when notifications are
                    // enabled and "0" otherwise; an exception drops the answer.
                    final boolean open = NotificationManagerCompat.from(mContext).areNotificationsEnabled();

                    JSONObject json = new JSONObject();
                    json.put("name", "notification");
                    json.put("status", open ? "1" : "0");

                    function.a(json);
                } catch (Exception e) {
                }
            } else if (TextUtils.equals(actionName, "open")) {
                // 打开系统权限设置界面
                NotificationsUtils.openPushPage(mContext);

                // "open" sends no answer; the listener is told the settings screen was requested.
                if (mListener != null) {
                    mListener.onNotificationSettingsOpened();
                }
            }
        }
    }

    /**
     * Reads the current notification state with the given context and pushes it to the page's
     * global onPermissionCallback as a JSON argument, e.g.
     * onPermissionCallback({"name":"notification","status":"0"}); a host that hears
     * onNotificationSettingsOpened can use it.
     */
    public void callH5OnPermissionCallback(Context context) {
        try {
            final boolean open = NotificationManagerCompat.from(context).areNotificationsEnabled();

            JSONObject json = new JSONObject();
            json.put("name", "notification");

            if (open) {
                json.put("status", "1");
            } else {
                json.put("status", "0");
            }

            callH5Method("onPermissionCallback", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示原生的弹框
     * @param data
     * @param function
     */
    @JsInterface(a = "showNativePopup")
    public void showNativeDialog(JSONObject data, final CallbackFunction function) {
        // Builds a one-button dialog from title, sub_title and confirm_text. A tap on confirm
        // answers {"is_confirm":1} and dismisses the dialog with state loss allowed.
        if (data == null) {
            return;
        }

        String title = data.optString("title");
        String content = data.optString("sub_title");
        String confirm = data.optString("confirm_text");

        FreeDialog dialog = KFreeDialog.createDialog(mContext, null, title, content, confirm, (clickedDialog, view) -> {
            try {
                JSONObject data1 = new JSONObject("{\"is_confirm\":1}");
                function.a(data1);
                clickedDialog.dismissAllowingStateLoss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // The dialog is shown only inside a WebActivity, whose fragment manager it needs;
        // elsewhere it is created but never shown.
        if (mContext instanceof WebActivity) {
            dialog.show(((WebActivity) mContext).getSupportFragmentManager(), "NativePopup");
        }
    }

    @JsInterface(a = "openUniPay")
    public void openUniPay(JSONObject data, CallbackFunction function) {
        // Both payment calls delegate to the PayModule of this web view.
        PayModule module = (PayModule) mFusionWebView.getExportModuleInstance(PayModule.class);
        if (module != null) {
            module.openUniPay(data, function);
        }
    }

    @JsInterface(a = "open19PayPage")
    public void open19PayPage(JSONObject data, CallbackFunction function) {
        PayModule module = (PayModule) mFusionWebView.getExportModuleInstance(PayModule.class);
        if (module != null) {
            module.open19PayPage(data, function);
        }
    }

    @JsInterface(a = "startMaskDetect")
    public void startMaskDetect(JSONObject data, CallbackFunction function) {
        // Delegates mask detection to the face detection module registered on this web view.
        DiFaceDetectionModule diFaceDetectionModule = (DiFaceDetectionModule) mFusionWebView.getExportModuleInstance(DiFaceDetectionModule.class);
        if (diFaceDetectionModule != null) {
            diFaceDetectionModule.startMaskDetect(data, function);
        }
    }

    @JsInterface(a = "callUpVoIPDriver")
    public void callUpVoIP(JSONObject data, CallbackFunction function) {
        // The driver variants below all delegate to the DriverModule of this web view and do
        // nothing without one.
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.callUpVoIP(data, function);
        }
    }

    @JsInterface(a ="faceRecognizeDriver")
    public void faceRecognizeDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.faceRecognize(data, function);
        }
    }

    @JsInterface(a ="photographDriver")
    public void photographDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.photograph(data, function);
        }
    }

    @JsInterface(a ="openPageDriver")
    public void openPageDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.openPage(data, function);
        }
    }

    @JsInterface(a ="closePageDriver")
    public void closePageDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.closePage(data, function);
        }
    }

    @JsInterface(a = "getUserInfoDriver")
    public void getUserInfoDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.getUserInfo(data, function);
        }
    }

    @JsInterface(a = "getLocationInfoDriver")
    public void getLocationInfoDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            module.getLocationInfo(data, function);
        }
    }

    @JsInterface(a = "getSystemInfoDriver")
    public void getSystemInfoDriver(JSONObject data, CallbackFunction function) {
        DriverModule module = (DriverModule) mFusionWebView.getExportModuleInstance(DriverModule.class);
        if (module != null) {
            // Delegates to DriverModule.getA3Token.
            module.getA3Token(data, function);
        }
    }

    @JsInterface(a = "showLegalNoticePopup")
    public void showLegalNoticePopup(JSONObject data, CallbackFunction function) {
        // Every early return in this method ends the call without an answer: null data, a user who
        // is not logged in, a missing or empty menuID, a host that is no FragmentActivity, or a
        // null callback.
        if (data == null) {
            return;
        }

        //未登录时不弹该页面
        boolean isLogin = LoginFacade.f();
        // isLogin comes from LoginFacade.f().
        if (!isLogin) {
            return;
        }

        String menuId = null;
        // menuID stays null unless the key exists; an empty value also stops the call.
        if(data.has("menuID")){
            menuId = data.optString("menuID");
        }
        //menuID为空,不弹该页面
        if(TextUtils.isEmpty(menuId)){
            return;
        }

        if(!(mContext instanceof FragmentActivity)){
            return;
        }

        if(function == null){
            return;
        }

        // When the agreement is shown, the listener answers with the user's choice and isShow 1.
        boolean result = LegalCheckUtil.showUpdatedAgreement((FragmentActivity)mContext, menuId,
                isAgree -> handleLegalNoticePopup(isAgree, 1, function));

        //此处针对页面显示失败的场景，需要及时回调h5页面
        if(!result){
            // When it could not be shown, the page is answered at once with isAgree -1 and isShow
            // 0.
            handleLegalNoticePopup(-1, 0, function);
        }
    }

    /**
     * Packs isAgree and isShow into one object for the callback; a null callback is ignored.
     */
    private void handleLegalNoticePopup(int isAgree, int isShow, CallbackFunction function){
        if(function == null){
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("isAgree", isAgree);
            msg.put("isShow", isShow);
        } catch (JSONException e) {
            LogUtil.fi("bridge showLegalNoticePopup Exception " +e.getMessage());
        }
        function.a(msg);
    }

    /**
     * 设置事件监听器
     * @param listener
     */
    public void setFusionBridgeEventListener(FusionBridgeEventListener listener) {
        // Replaces any earlier listener; null turns the notification off.
        mListener = listener;
    }

    /**
     * Unchecked cast of the module registered for cls on this web view.
     */
    private <T> T loadExportModule(Class<T> cls) {
        return (T) mFusionWebView.getExportModuleInstance(cls);
    }

    /**
     * The share entrance ("more" button) of the page's title bar. The page describes the entries; the
     * hosting activity draws them through its UI handler (init_entrance, show_entrance,
     * invoke_entrance, hide_entrance).
     */
    public static class ShareEntranceModule extends BaseHybridModule {

        public ShareEntranceModule(HybridableContainer container) {
            super(container);
        }

        /** Hands the entries of "buttons" ({name, title, icon}) to the host. */
        public void initEntrance(JSONObject data, CallbackFunction callback) {
            // Each non-null object in "buttons" becomes a WebViewToolModel with name, title and
            // icon URL; other entries are skipped. A missing array still sends an empty list.
            List<WebViewToolModel> models = new ArrayList<>();
            JSONArray buttons = data == null ? null : data.optJSONArray("buttons");
            if (buttons != null) {
                for (int i = 0; i < buttons.length(); i++) {
                    JSONObject button = buttons.optJSONObject(i);
                    if (button == null) {
                        continue;
                    }
                    WebViewToolModel model = new WebViewToolModel(button.optString("name"), button.optString("title"));
                    model.iconUrl = button.optString("icon");
                    models.add(model);
                }
            }
            updateUI("init_entrance", models);
        }

        /** Shows the "more" button; a tap opens the entries and reports to the page's h5Method. */
        public void showEntrance(JSONObject data, CallbackFunction callback) {
            // A null data object sends an empty h5Method.
            String h5Method = data == null ? "" : data.optString("h5Method");
            updateUI("show_entrance", callback, h5Method);
        }

        /** Opens the entries at once. */
        public void invokeEntrance(JSONObject data, CallbackFunction callback) {
            // Only the callback is passed; the page's data is ignored.
            updateUI("invoke_entrance", callback);
        }

        public void hideEntrance(CallbackFunction callback) {
            // Neither data nor the callback reaches the handler.
            updateUI("hide_entrance");
        }

        /**
         * All entrance targets go through here; without a container or handler the call is
         * dropped.
         */
        private void updateUI(String target, Object... values) {
            HybridableContainer container = getHybridContainer();
            UpdateUIHandler handler = container == null ? null : container.getUpdateUIHandler();
            if (handler != null) {
                handler.updateUI(target, values);
            }
        }
    }

    /** Operation pages' calls: the address book, remote toggles and the coupon the user picked. */
    public static class OperationModule extends BaseHybridModule {

        public OperationModule(HybridableContainer container) {
            super(container);
        }

        /** Picks a contact through the page's ContactModule. */
        public void getContacts(JSONObject args, CallbackFunction callback) {
            // Uses the ContactModule registered on the same web view; nothing happens when there
            // is none.
            FusionWebView webView = getWebView();
            Object module = webView == null ? null : webView.getExportModuleInstance(ContactModule.class);
            if (module instanceof ContactModule) {
                ((ContactModule) module).openAddressBook(args, callback);
            }
        }

        /** Answers {"allow": 0|1} for the toggle named by "name". */
        public void apolloGetToggle(JSONObject args, CallbackFunction callback) {
            // A null args object looks up an empty name. An unknown toggle, or one that does not
            // allow, gives allow 0.
            String name = args == null ? "" : args.optString("name");
            IToggle toggle = Apollo.getToggle(name);
            JSONObject result = new JSONObject();
            try {
                result.put("name", name);
                result.put("allow", toggle != null && toggle.allow() ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onCallBack(result);
            }
        }

        /**
         * The coupon page hands back the coupons the user picked; they go to the opener as the
         * activity result (para_coupons_select, para_select_best_combination) and the page closes.
         */
        public void getSelectedCouponID(JSONObject args, CallbackFunction callback) {
            // Without an activity or args it returns without answering.
            Activity activity = getActivity();
            if (activity == null || args == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("para_coupons_select", args.optString("coupon_id"));
            data.putExtra("para_select_best_combination", args.optInt("select_best_combination"));
            // coupon_id goes as a string and select_best_combination as an int, defaulting to an
            // empty string and 0.
            activity.setResult(Activity.RESULT_OK, data);
            if (callback != null) {
                callback.onCallBack(new JSONObject());
            }
            // The callback runs before finish, so the page gets its answer while the activity
            // still exists.
            activity.finish();
        }
    }

    /**
     * Lets a page ask for the native sign-in page. Signing in is left to the user; the page only hears
     * whether the user is signed in.
     */
    public static class LoginModule extends BaseHybridModule {

        public LoginModule(HybridableContainer container) {
            super(container);
        }

        /** Opens the sign-in page when signed out; answers at once with the current state. */
        public void callNativeLogin(CallbackFunction callback) {
            // Answers with the state before any login page opens, so a signed-out user yields
            // login 0 even though the login page is shown.
            boolean signedIn = CoreLoginFacade.isLoginNow();
            Activity activity = getActivity();
            if (!signedIn && activity != null) {
                LoginHelper.startLogin(activity);
            }
            answer(callback, signedIn);
        }

        /**
         * Signed in: answers at once. Signed out: opens the sign-in page and answers when the user has
         * signed in there.
         */
        public void callNativeLoginWithCallback(final CallbackFunction callback) {
            if (CoreLoginFacade.isLoginNow()) {
                answer(callback, true);
                return;
            }
            // Without an activity no login page can open, so the page hears login 0 at once.
            Activity activity = getActivity();
            if (activity == null) {
                answer(callback, false);
                return;
            }
            // The listener removes itself on the first success so the page is answered only once.
            // If the user never signs in, no answer is sent.
            LoginFacade.addLoginListener(new com.didi.one.login.store.LoginListeners.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    LoginFacade.removeLoginListener(this);
                    answer(callback, true);
                }
            });
            LoginHelper.startLogin(activity);
        }

        /**
         * Builds {"login": 1|0}; only when signed in are token, uid and phone added from
         * CoreLoginFacade. A null callback is ignored.
         */
        private static void answer(CallbackFunction callback, boolean signedIn) {
            if (callback == null) {
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("login", signedIn ? 1 : 0);
                if (signedIn) {
                    result.put("token", CoreLoginFacade.getToken());
                    result.put("uid", CoreLoginFacade.getUid());
                    result.put("phone", CoreLoginFacade.getPhone());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(result);
        }
    }
}
