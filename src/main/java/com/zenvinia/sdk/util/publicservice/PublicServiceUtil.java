/*
 * Supplies the resource service with request and device data and asks it for the home pop-up or
 * the splash resource. requestPublicService goes through showPopupAfterLocation, which either
 * waits for a location or goes straight on. Both routes call initRequestParams before
 * preShowPopup, so the parameters are in ResourceManager before the request. showSplash also fills
 * the parameters first and then reads back the stored device. State is shared through the
 * ResourceManager singleton and the static sPendingListener; clearPublicService and clearCache
 * undo what the other methods stored.
 */
package com.zenvinia.sdk.util.publicservice;

import android.app.Activity;
import android.view.ViewGroup;
import android.content.Context;
import android.os.Build;

import com.didi.one.login.CoreLoginFacade;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi;
import com.didichuxing.publicservice.kingflower.utils.WebxConstant;
import com.didichuxing.publicservice.resourcecontrol.api.ResourceApi;
import com.didichuxing.publicservice.kingflower.ResourceBridgeModule;
import com.didichuxing.publicservice.resourcecontrol.pojo.RCRequestParams;
import com.didichuxing.publicservice.resourcecontrol.pojo.SdkDevice;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.sdk.util.KFOmegaHelper;
import com.zenvinia.sdk.util.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PublicServiceUtil {

    /**
     * At most one listener waits for a location at a time; each showPopupAfterLocation call
     * removes the earlier one first, so repeated calls do not stack requests.
     */
    private static ILocation.ILocationChangedListener sPendingListener;

    /**
     * With checkLocation true and no last location, the request waits for the next location
     * callback; otherwise it runs now, even with a null location.
     */
    public static void showPopupAfterLocation(final Activity activity, boolean checkLocation) {
        final LocationPerformer performer = LocationPerformer.getInstance();
        final DIDILocation location = performer.getLastLocation();
        if (sPendingListener != null) {
            performer.removeLocationListener(sPendingListener);
            sPendingListener = null;
        }


        //需要检测定位并且还未定位时，等定位回调后再拉取数据展示
        LogUtil.d("public_service check location? " + checkLocation);
        if (checkLocation && location == null) {
            KFOmegaHelper.trackEvent("tech_home_popup_req_no_location_en", null);

            // Held weakly so a waiting listener does not keep a closed activity alive; a cleared
            // or finishing activity makes the callback return without requesting.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            sPendingListener = new ILocation.ILocationChangedListener() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    // Runs once: the listener removes itself on the first location, and clears the
                    // static field only if a later call has not already replaced it.
                    performer.removeLocationListener(this);
                    if (sPendingListener == this) {
                        sPendingListener = null;
                    }
                    Activity act = activityRef.get();
                    if (act == null || act.isFinishing()) {
                        return;
                    }
                    initRequestParams(act, location, "Location Callback");
                    preShowPopup();
                }
            };
            performer.addLocationListener(sPendingListener);
        } else {
            initRequestParams(activity, location, "direct execute");
            preShowPopup();
        }
    }

    /**
     * Builds RCRequestParams and SdkDevice, stores both in ResourceManager and saves their JSON to
     * preferences under "key_params" and "key_device". Latitude and longitude are set only for a
     * non-null location; otherwise they keep their defaults.
     */
    public static void initRequestParams(Activity activity, DIDILocation location, String from) {
        boolean isLocationNull = (location == null);
        LogUtil.d("public_service initParams > " + from + " isLocationNull " + isLocationNull);

        RCRequestParams params = new RCRequestParams();
        params.cityId = ReverseLocationStore.getInstance().getCityId(activity);
        Address ad = ExpressShareStore.getInstance().getDepartureAddress();
        if (ad != null) {
            params.departureCityId = ad.cityId;
        }

        Context context = CoreLoginFacade.context;
        ILoginStoreApi loginStoreApi = OneLoginFacade.b;

        params.token = loginStoreApi.getToken();
        params.appId = ConstantUtils.AppId.DIDI_PASSENGER;
        params.appKey = "passager";
        if (!isLocationNull) {
            params.lat = location.getLatitude();
            params.lng = location.getLongitude();
        }

        SdkDevice device = new SdkDevice();

        device.resolutionLength = SystemUtil.getScreenHeight();
        device.resolutionWidth = SystemUtil.getScreenWidth();
        device.phoneType = Build.TYPE;
        device.phoneModel = WsgSecInfo.t(WsgSecInfo.a);
        device.appVersion = SystemUtil.getVersionName();
        device.SDKVersion = "";
        device.make = Build.MANUFACTURER;
        device.OSType = "Android";
        device.token = loginStoreApi.getToken();
        device.OSVersion = WsgSecInfo.x(WsgSecInfo.a);
        device.ppi = SystemUtil.getScreenDpi();
        device.connnectiontype = SystemUtil.getNetworkType();
        device.IMEI = SystemUtil.getIMEI();
        device.lang = MultiLocaleStore.getInstance().getLocaleCode();
        device.chanelID = ChannelUtil.getChannelId(activity);

        // The bridge module is exported only when none of that name is registered, so repeated
        // calls do not export it again.
        boolean containsKey = WebViewJavascriptBridge.d.containsKey("DADForceShowActivityModule");
        AppUtils.log("reg model,contains key = " + containsKey);
        if (!containsKey) {
            FusionEngine.export("DADForceShowActivityModule", ResourceBridgeModule.class);
        }

        // A null activity leaves the activity already stored in ResourceManager in place.
        if (activity != null) {
            ResourceManager.getInstance().setActivity(activity);
        }

        ResourceManager paramsManager = ResourceManager.getInstance();
        paramsManager.setRcRequestParams(params);
        AppUtils.saveStringToPreference(paramsManager.application, "key_params", paramsManager.gson.toJson(params));
        // With appId set to DIDI_PASSENGER above, the first branch is the one taken.
        if (params.appId == ConstantUtils.AppId.DIDI_PASSENGER) {
            ResourceManager.SECRET = "YOUR_DIDI_PASSENGER_SECRET";
        } else if (params.appId == ConstantUtils.AppId.ECHO_PASSENGER) {
            ResourceManager.SECRET = "YOUR_ECHO_PASSENGER_SECRET";
        }

        if (params.appKey != null) {
            ResourceManager.appKey = params.appKey;
        }

        ResourceManager deviceManager = ResourceManager.getInstance();
        deviceManager.setSdkDevice(device);
        ResourceManager.imei = device.IMEI;
        AppUtils.saveStringToPreference(deviceManager.application, "key_device", deviceManager.gson.toJson(device));
    }

    /**
     * Requests the resource named "p_home_popup"; both callbacks only log, so the outcome is not
     * reported to the caller.
     */
    public static void preShowPopup() {
        Logger.withTag("public_service").error("preShow PublicPop");
        HashMap<String, String> params = new HashMap<>();
        params.put("resource_names", "p_home_popup");

        LorreTroResourceApi.showResourceDialog(params, new LorreTroResourceApi.ResourceListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("showPublicPopView onSuccess");
            }

            @Override
            public void onFail() {
                LogUtil.d("showPublicPopView onFail");
            }
        });
    }



    /**
     * Shows the launch (splash) resource over the activity, if the resource service has one;
     * the listener hears when it is shown and when it is closed or absent.
     */
    public static void showSplash(Activity activity, ResourceApi.OnSplashListener listener) {
        // Parameters are filled first, using the last known location rather than waiting for one,
        // because the next line reads the device this call stores.
        initRequestParams(activity, LocationPerformer.getInstance().getLastKnownLocation(activity), "splash");
        LorreTroResourceApi.showSplashComercial(activity, ResourceManager.getInstance().getSdkDevice(), WebxConstant.START_PAGE, listener);
    }

    /** Asks the resource service for the home pop-ups (after a location when checkLocation). */
    public static void requestPublicService(Activity activity, boolean checkLocation) {
        showPopupAfterLocation(activity, checkLocation);
    }

    /** Forgets the activity the resource service shows its pop-ups on (e.g. after sign-out). */
    public static void clearPublicService(Activity activity) {
        ResourceManager manager = ResourceManager.getInstance();
        Reference<?> activityRef = manager.getWeakRef();
        // Clears the stored activity only when it is the given one, or clears any stored activity
        // when activity is null; e.g. a call with an older activity leaves a newer one in place.
        if (activityRef != null && (activity == null || activityRef.get() == activity)) {
            manager.setActivity(null);
        }
    }

    /** Drops the request parameters and device data kept for the resource service. */
    public static void clearCache() {
        ResourceManager manager = ResourceManager.getInstance();
        // Both are set to null until the next initRequestParams fills them again; the JSON saved
        // to preferences is not touched here.
        manager.setRcRequestParams(null);
        manager.setSdkDevice(null);
    }

    /** Same as {@link #showSplash(Activity, ResourceApi.OnSplashListener)}; the container is prepared by the caller for a third-party launch resource. */
    public static void showSplash(Activity activity, ViewGroup container, ResourceApi.OnSplashListener listener) {
        // The container is not used; the result is the same as the two-argument overload.
        showSplash(activity, listener);
    }
}
