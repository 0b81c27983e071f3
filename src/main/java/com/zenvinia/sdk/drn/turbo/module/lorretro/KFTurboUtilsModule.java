/*
 * Exposes native device utilities to a React Native turbo module: a string-keyed method()
 * dispatches commands for popups, toasts, a loading indicator, vibration, calendar writing and
 * location toggling, and synchronous getters return device and session info and the stored start
 * and end addresses. Command handlers reply through UtilKt.resolveAsync with a numeric code (0 for
 * success, 1 or -1 for failure), a message and an optional payload. Handlers that need a screen
 * read the current context from BusinessContextManager and report code 1 when it is absent. View
 * work is posted to the UI thread. The loading dialog is held in a field, so hideLoading dismisses
 * the instance that showLoading created.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboUtilsSpec;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.signkylib.SignKeyUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.VibrateHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.drn.turbo.delegate.IKFTurboModuleDelegate;
import com.zenvinia.sdk.drn.util.UtilKt;
import com.zenvinia.sdk.location.PageSceneLocationProxy;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.sidebar.hummer.utils.DynamicDialogRenderHelper;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.sidebar.util.GSonUtil;
import com.zenvinia.sdk.split.WindowSplitManager;
import com.zenvinia.sdk.util.AppUtils;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.util.KFSafeOperateUtil;
import com.zenvinia.sdk.util.KotlinUtils;
import com.zenvinia.sdk.util.LogUtil;
import com.zenvinia.sdk.util.calendar.CalendarManager;
import com.zenvinia.sdk.webview.tool.DesEncryptUtils;

import java.util.HashMap;

import kotlin.Unit;

public class KFTurboUtilsModule extends NativeTurboUtilsSpec {
    public static final String TAG = "KFTurboUtilsModule";

    /**
     * Set only in interceptMethod, to the last delegate that was found there.
     */
    private IKFTurboModuleDelegate delegate;

    /**
     * Created on the first showLoading and reused after that; it is read and written only inside
     * runnables posted to the UI thread.
     */
    private ProgressDialogFragment loadingDialog = null;

    public KFTurboUtilsModule(ReactApplicationContext context) {
        super(context);
        LogUtil.d("KFTurboUtilsModule init");
    }

    @Override
    public void method(String methodName, ReadableMap params, final Promise resultPromise) {
        // Assumes params is non-null, because toString is called on it before any dispatch.
        LogUtil.fi("KFTurboUtilsModule method() " + methodName + ":" + params.toString());

        // When the debug delegate reports that it handled the command, the switch is skipped and
        // the delegate is responsible for settling the promise.
        if (interceptMethod(methodName, params, resultPromise)) {
            return;
        }
        switch (methodName) {
            // View commands are posted to the UI thread, so method() returns before they run;
            // showPopup settles its promise later, from that thread.
            case "showPopup":
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(params, resultPromise);
                    }
                });
                break;
            // showToast, showLoading and hideLoading take no promise, so these commands send no
            // reply to the caller.
            case "showToast":
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(params);
                    }
                });
                break;
            case "getBundleIdNow":
                // An empty or null package name resolves -1 with "fail"; otherwise the reply is 0
                // with a map that holds only the key bundleId.
                String retStr = WsgSecInfo.packageName();
                if (TextUtils.isEmpty(retStr)) {
                    UtilKt.resolveAsync(-1, "fail", resultPromise, null);
                } else {
                    WritableMap map = new WritableNativeMap();
                    map.putString("bundleId", retStr);
                    UtilKt.resolveAsync(0, "success", resultPromise, map);
                }
                break;
            case "showLoading":
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                });
                break;
            case "hideLoading":
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
                break;
            case "triggerShake":
                handleTriggerShake(params, resultPromise);
                break;
            case "writeEventToCalendar":
                handleWriteEventToCalendar(params, resultPromise);
                break;
            case "startLocation":
                // Location toggling only sets a flag in PageSceneLocationProxy and resolves at
                // once; it does not wait for location to actually start or stop.
                PageSceneLocationProxy.Companion.drnPageEnableLocation(true);
                UtilKt.resolveAsync(0, "startLocation success", resultPromise, null);
                break;
            case "stopLocation":
                PageSceneLocationProxy.Companion.drnPageEnableLocation(false);
                UtilKt.resolveAsync(0, "stopLocation success", resultPromise, null);
                break;
            // Unknown method names are ignored here and the promise is left unsettled.
            default:
                break;
        }
    }

    /**
     * Reads the optional vibrate_times (default 1) and vibrate_duration (default 500 ms), then
     * vibrates using the current business context and resolves 0 with an empty message; any parse
     * failure, non-positive value or missing context resolves code 1 instead.
     */
    private void handleTriggerShake(ReadableMap params, Promise resultPromise) {
        LogUtil.d("handleTriggerShake");
        int vibrateTimes = 1;
        int vibrateDuration = 500;
        if (params.hasKey("vibrate_times")) {
            try {
                // getInt throws for a non-numeric value; the catch turns that into code 1 and
                // returns, so malformed input never causes a vibration.
                vibrateTimes = params.getInt("vibrate_times");
            } catch (Exception e) {
                LogUtil.fe("parse vibrate_times error: " + e.getMessage());
                UtilKt.resolveAsync(1, "parse vibrate_times error", resultPromise, null);
                return;
            }
        }
        if (params.hasKey("vibrate_duration")) {
            try {
                vibrateDuration = params.getInt("vibrate_duration");
            } catch (Exception e) {
                LogUtil.fe("parse vibrate_duration error: " + e.getMessage());
                UtilKt.resolveAsync(1, "parse vibrate_duration error", resultPromise, null);
                return;
            }
        }

        // Zero or negative values are rejected, e.g. vibrate_times 0 resolves code 1 with both
        // values quoted in the message.
        if (vibrateTimes <= 0 || vibrateDuration <= 0) {
            LogUtil.fe("params is illegal: vibrateTimes: " + vibrateTimes + ", vibrateDuration:" + vibrateDuration);
            UtilKt.resolveAsync(1,
                    "params is illegal: vibrateTimes: " + vibrateTimes + ", vibrateDuration:" + vibrateDuration,
                    resultPromise, null);
            return;
        }

        BusinessContext businessContext = BusinessContextManager.getInstance().getCurBusinessContext();
        if (businessContext == null || businessContext.getContext() == null) {
            UtilKt.resolveAsync(1, "context is null", resultPromise, null);
            return;
        }
        Context context = businessContext.getContext();
        // Example: 3 times at 500 ms gives totalTime 1500, so 3000L is passed as the first
        // argument and 500 is passed as each of the other two.
        int totalTime = vibrateTimes * vibrateDuration;
        VibrateHelper.vibrate(context, totalTime * 2L, vibrateDuration, vibrateDuration);
        UtilKt.resolveAsync(0, "", resultPromise, null);
    }

    /**
     * Writes a calendar event from the title, note, start_date, end_date and reminder_offset
     * strings plus an optional extra_log map; the promise is settled in CalendarManager's
     * callback, not here.
     */
    private void handleWriteEventToCalendar(ReadableMap params, Promise resultPromise) {
        LogUtil.d("handleWriteEventToCalendar");

        BusinessContext businessContext = BusinessContextManager.getInstance().getCurBusinessContext();
        // Calendar writing needs an Activity, so a context that is not an Activity, such as the
        // application context, is reported as code 1.
        if (businessContext == null || businessContext.getContext() == null
                || !(businessContext.getContext() instanceof Activity)) {
            UtilKt.resolveAsync(1, "get Activity failed", resultPromise, null);
            return;
        }
        Activity activity = (Activity) businessContext.getContext();
        String eventTitle = params.getString("title");
        String eventContent = params.getString("note");
        // The start and end strings are scaled by 1000 (seconds to milliseconds), e.g. "120"
        // becomes 120000.
        Long startTimestamp = KFSafeOperateUtil.parseLongSafely(params.getString("start_date")) * 1000;
        Long endTimestamp = KFSafeOperateUtil.parseLongSafely(params.getString("end_date")) * 1000;
        // Integer division turns the offset into whole minutes, so "900" becomes 15 and "90"
        // becomes 1.
        Long reminderMinutes = KFSafeOperateUtil.parseLongSafely(params.getString("reminder_offset")) / 60;
        HashMap map = null;
        // extra_log is optional; any exception while reading or converting it leaves map null, and
        // the event is still written.
        try {
            ReadableMap getMap = params.getMap("extra_log");
            map = getMap.toHashMap();
        } catch (Exception e) {
        }

        // The callback hands CalendarManager's Integer to resolveWithIntegerResult, which always
        // resolves code 0; the outcome of the write is carried in that integer payload.
        CalendarManager.INSTANCE.addCalendarEvent(
                activity,
                eventTitle,
                eventContent,
                startTimestamp,
                endTimestamp,
                reminderMinutes,
                map,
                result -> resolveWithIntegerResult(resultPromise, result));
    }

    /**
     * Returns without showing anything when content is empty. All branches use the application
     * context, so no Activity is needed.
     */
    private void showToast(ReadableMap params) {
        String content = params.getString("content");
        if (TextUtil.isEmpty(content)) {
            return;
        }
        // A missing type becomes -1 and takes the default branch, as does any value other than 0
        // or 2; e.g. type 1 shows the info style.
        int iconType = params.hasKey("type") ? params.getInt("type") : -1;
        switch (iconType) {
            case 0:
                ToastHelper.showShortCompleted(ContextUtils.getApplicationContext(), content);
                break;
            case 2:
                ToastHelper.showShortError(ContextUtils.getApplicationContext(), content);
                break;
            default:
                ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), content);
                break;
        }
    }

    /**
     * The delegate lookup happens only in debuggable builds and is repeated on every call. Release
     * builds always return false, so every command reaches the switch.
     */
    private boolean interceptMethod(String methodName, ReadableMap params, Promise promise) {
        if (ConstantKit.isDebuggable()) {
            IKFTurboModuleDelegate delegate = ServiceLoader.load(IKFTurboModuleDelegate.class).get();
            if (delegate != null) {
                this.delegate = delegate;
                return delegate.method(TAG, methodName, params, promise);
            }
        }
        return false;
    }

    /**
     * Checks the context first, then type and data, so a missing context is reported even when the
     * params are also bad. Only type "hummer" is rendered; any other type resolves code 1.
     */
    private void showPopup(ReadableMap params, Promise promise) {
        BusinessContext businessContext = BusinessContextManager.getInstance().getCurBusinessContext();
        if (businessContext == null || businessContext.getContext() == null) {
            UtilKt.resolveAsync(1, "context is null", promise, null);
            return;
        }

        String type = params.getString("type");
        ReadableMap data = params.getMap("data");
        if (data == null || TextUtils.isEmpty(type)) {
            UtilKt.resolveAsync(1, "params is illegal", promise, null);
            return;
        }

        final Context context = businessContext.getContext();
        if (TextUtils.equals(type, "hummer")) {
            // Copies hummerJs, popupId and popupType, storing null when a key is absent, and adds
            // rawData as a HashMap only when it is present.
            HashMap<Object, Object> mutableMap = new HashMap<>();
            mutableMap.put("hummerJs", data.getString("hummerJs"));
            mutableMap.put("popupId", data.getString("popupId"));
            mutableMap.put("popupType", data.getString("popupType"));
            ReadableMap rawData = data.getMap("rawData");
            if (rawData != null) {
                mutableMap.put("rawData", rawData.toHashMap());
            }
            LogUtil.d("KFTurboCommonModule hummer mutableMap: " + mutableMap);
            // Unlike the other paths, the promise is resolved directly here, with the callback's
            // first argument serialized to JSON under key data. At least one argument is required,
            // and the promise stays pending if the dialog never calls back.
            DynamicDialogRenderHelper.INSTANCE.showHummerDialog(context, mutableMap, new ICallback() {
                @Override
                public Object call(Object... args) {
                    Object arg = args[0];
                    WritableMap map = new WritableNativeMap();
                    String jsonStr = GSonUtil.jsonFromObject(arg);
                    LogUtil.d("KFTurboCommonModule hummer jsonStr: " + jsonStr);
                    map.putString("data", jsonStr);
                    if (promise != null) {
                        promise.resolve(map);
                    }
                    return null;
                }
            });
        } else {
            UtilKt.resolveAsync(1, "unsupported popup type", promise, null);
        }
    }

    /**
     * Returns silently without a context. The loading text is read from whichever context is
     * current when the dialog is first created, and the dialog is shown only when that context is
     * a FragmentActivity.
     */
    private void showLoadingDialog() {
        BusinessContext businessContext = BusinessContextManager.getInstance().getCurBusinessContext();
        if (businessContext == null || businessContext.getContext() == null) {
            return;
        }

        final Context context = businessContext.getContext();
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment();
            loadingDialog.setContent(context.getString(R.string.loading_txt), false);
        }

        FragmentManager fm = null;
        if (context instanceof FragmentActivity) {
            fm = ((FragmentActivity) context).getSupportFragmentManager();
        }

        // The isAdded check keeps repeated showLoading calls from adding the same fragment again,
        // which FragmentManager rejects with an exception.
        if (loadingDialog != null && !loadingDialog.isAdded() && fm != null) {
            loadingDialog.show(fm, "");
        }
    }

    /**
     * dismissAllowingStateLoss lets hiding succeed even after the activity has saved its state.
     * The instance is kept for the next showLoading, and a hide with nothing showing does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public WritableMap getSystemInfo() {
        LogUtil.d("KFTurboUtilsModule getSystemInfo()");
        WritableMap map = new WritableNativeMap();
        map.putString("access_key_id", KFConst.ACCESS_KEY_ID);
        map.putString("appversion", SystemUtil.getVersionName(ContextUtils.getApplicationContext()));
        map.putString("appid", String.valueOf(KFConst.APP_ID));
        map.putString("brand", WsgSecInfo.brand());
        map.putString("platform", WsgSecInfo.osType());
        map.putString("model", SystemUtil.getModel());
        map.putString("system", Build.VERSION.RELEASE);
        map.putString("channel", ChannelUtil.getChannelId(ContextUtils.getApplicationContext()));
        map.putString("client_type", "1");
        map.putString("lang", MultiLocaleStore.getInstance().getLocaleCode());
        map.putString("ddfp", SystemUtil.getIMEI());
        map.putString("datatype", "1");
        map.putString("carrier", "");
        map.putString("device_name", "Android");
        map.putString("idfa", "");
        map.putString("os", WsgSecInfo.osType());
        map.putString("imei", SystemUtil.getIMEI());
        map.putString("token", CoreLoginFacade.getToken());
        map.putString("uid", CoreLoginFacade.getUid());
        map.putString("channel_id", ChannelUtil.getChannelId(ContextUtils.getApplicationContext()));
        map.putString("oaid", Omega.getOAID());
        map.putString("omega_id", Omega.getOmegaId());
        map.putString("ddfp", SystemUtil.getIMEI());

        // Both phone keys are added only for a non-empty login phone; phone carries the value
        // encoded with the phone sign key and trimmed, and raw_phone carries the plain value.
        String rawPhone = CoreLoginFacade.getPhone();
        if (!TextUtil.isEmpty(rawPhone)) {
            map.putString("phone", DesEncryptUtils.encode(
                    SignKeyUtil.getInstance().getPhoneSignKey(),
                    rawPhone).trim()
            );
            map.putString("raw_phone", rawPhone);
        }

        // maptype defaults to "soso" and changes only when a last location exists with coordinate
        // type 0. Without a location, lat and lng are left out entirely.
        map.putString("maptype", "soso");
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        if (location != null) {
            map.putDouble("lat", location.getLatitude());
            map.putDouble("lng", location.getLongitude());
            // coordinate type 0 is WGS84, 1 is SOSO
            if (location.getCoordinateType() == 0) {
                map.putString("maptype", "wgs84");
            } else if (location.getCoordinateType() == 1) {
                map.putString("maptype", "soso");
            }
        }
        // The same cached city id is published under three keys, while trip_cityid comes
        // separately from MisConfigStore.
        int locationCityId = ReverseLocationStore.getsInstance()
                .getCachedCityId(DIDIApplicationDelegate.getAppContext());
        map.putString("cityid", String.valueOf(locationCityId));
        map.putString("city_id", String.valueOf(locationCityId));
        map.putString("location_cityid", String.valueOf(locationCityId));
        map.putString("location_country", "CN");

        map.putString("trip_cityid", String.valueOf(MisConfigStore.getInstance().getCityId()));
        map.putString("trip_country", "CN");
        map.putString("terminal_id", KFConst.TERMINAL_ID);
        map.putString("origin_id", "1");
        map.putString("utc_offset", String.valueOf(WsgSecInfo.utcOffset()));
        map.putInt("screenHeight", WsgSecInfo.screenHeight());
        map.putInt("screenWidth", getScreenWidth());

        // windowHeight adds the status bar height to the screen height and converts the sum with
        // px2dp, whereas screenHeight and screenWidth are passed through unconverted.
        int screenHeight = WsgSecInfo.screenHeight();
        int windowHeight = screenHeight + AppUtils.getStatusBarHeight(DIDIApplicationDelegate.getAppContext());
        map.putInt("windowHeight", KotlinUtils.px2dp(windowHeight));
        // Uses getScreenWidth, so windowWidth and screenWidth follow the split-screen container
        // width when one applies.
        map.putInt("windowWidth", getScreenWidth());
        map.putDouble("pixelRatio", ContextUtils.getApplicationContext()
                .getResources().getDisplayMetrics().density);
        map.putString("pixels", WsgSecInfo.pixels());
        map.putString("data_type", "android");
        map.putString("networkType", SystemUtil.getNetworkType());
        map.putString("network_type", SystemUtil.getNetworkType());
        return map;
    }

    /**
     * Returns the main container width when window splitting is supported and that width is
     * positive, e.g. 1200 gives 1200. Otherwise it falls back to the full screen width, so a
     * reported 0 never replaces it.
     */
    public int getScreenWidth() {
        int screenWidth = WsgSecInfo.screenWidth();
        WindowSplitManager windowSplitManager = WindowSplitManager.INSTANCE;
        if (windowSplitManager.isSplitSupported()) {
            int splitWidth = windowSplitManager.getMainContainerWidthPixels();
            if (splitWidth > 0) {
                screenWidth = splitWidth;
            }
        }
        return screenWidth;
    }

    @Override
    public WritableMap getEndPosition() {
        LogUtil.d("KFTurboUtilsModule getEndPosition()");
        WritableMap map = new WritableNativeMap();
        Address toAddress = ExpressShareStore.getInstance().getToAddress();
        if (toAddress != null) {
            map.putString("poiId", "");
            map.putString("srctag", toAddress.getSrcTag());
            map.putString("searchid", toAddress.getSearchId());
            map.putString("address", toAddress.getAddress());
            map.putString("displayName", toAddress.getDisplayName());
            map.putString("cityId", toAddress.getCityId() + "");
            map.putString("cityName", toAddress.getCityName());
            map.putDouble("latitude", toAddress.getLatitude());
            map.putDouble("longitude", toAddress.getLongitude());
        }
        return map;
    }

    @Override
    public WritableMap getStartPosition() {
        LogUtil.d("KFTurboUtilsModule getStartPosition()");
        WritableMap map = new WritableNativeMap();
        Address fromAddress = ExpressShareStore.getInstance().getFromAddress();
        if (fromAddress != null) {
            map.putString("poiId", "");
            map.putString("srctag", fromAddress.getSrcTag());
            map.putString("searchid", fromAddress.getSearchId());
            map.putString("address", fromAddress.getAddress());
            map.putString("displayName", fromAddress.getDisplayName());
            map.putString("cityId", fromAddress.getCityId() + "");
            map.putString("cityName", fromAddress.getCityName());
            map.putDouble("latitude", fromAddress.getLatitude());
            map.putDouble("longitude", fromAddress.getLongitude());
        }
        return map;
    }

    /**
     * Declared to return kotlin's Unit so it can serve as the body of the callback lambda passed
     * to CalendarManager.
     */
    public static Unit resolveWithIntegerResult(Promise promise, Integer result) {
        return resolveWithIntegerResultInternal(promise, result);
    }

    private static Unit resolveWithIntegerResultInternal(Promise promise, Integer result) {
        // intValue() unboxes result, so a null result throws NullPointerException here before the
        // promise is settled.
        UtilKt.resolveAsync(0, "", promise, result.intValue());
        return null;
    }
}
