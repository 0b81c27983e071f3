package com.didichuxing.publicservice.resourcecontrol.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetPopwindowDialogFragment;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetWebviewDialogFragment;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.DialogFragmentFactory;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.RCRequestParams;
import com.didichuxing.publicservice.resourcecontrol.pojo.SdkDevice;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * State the resource service shares: the application, the activity pop-ups show on (held
 * weakly), the request parameters and device data the app fills in, and the signing secret.
 */
public class ResourceManager {
    /** Signing secret of resource requests; set by the app for its app id. */
    public static String SECRET;
    public static String appKey;
    public static String imei;
    /** True while a resource window is on screen. */
    public static boolean WINDOW_SHOWING;

    private static final ResourceManager INSTANCE = new ResourceManager();
    private static long lastClickTime;

    public Application application;
    public final Gson gson = new Gson();
    private WeakReference<Activity> activityRef;
    private RCRequestParams rcRequestParams;
    private SdkDevice sdkDevice;
    private boolean isTheOne;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public static ResourceManager getManager() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** Holds the activity weakly (the previous reference is cleared); null forgets it. */
    public void setActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = activity == null ? null : new WeakReference<>(activity);
        if (activity != null) {
            application = activity.getApplication();
        }
    }

    public WeakReference<Activity> getWeakRef() {
        return activityRef;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public RCRequestParams getRcRequestParams() {
        return rcRequestParams;
    }

    public void setRcRequestParams(RCRequestParams params) {
        this.rcRequestParams = params;
    }

    public SdkDevice getSdkDevice() {
        return sdkDevice;
    }

    public void setSdkDevice(SdkDevice device) {
        this.sdkDevice = device;
    }

    public boolean isTheOne() {
        return isTheOne;
    }

    public void setIsTheOne(boolean theOne) {
        this.isTheOne = theOne;
    }

    /** Parameters every resource request carries, from the request parameters and device data. */
    public HashMap<String, String> getCommonParams() {
        HashMap<String, String> p = new HashMap<>();
        RCRequestParams r = rcRequestParams;
        if (r != null) {
            put(p, "appkey", r.appKey);
            put(p, "token", r.token);
            p.put("city_id", String.valueOf(r.cityId));
            p.put("departure_city_id", String.valueOf(r.departureCityId));
            if (r.lat != 0 || r.lng != 0) {
                p.put("lat", String.valueOf(r.lat));
                p.put("lng", String.valueOf(r.lng));
            }
            put(p, "country", r.country);
            if (r.params != null) {
                p.putAll(r.params);
            }
        }
        SdkDevice d = sdkDevice;
        if (d != null) {
            put(p, "os_type", d.OSType);
            put(p, "os_version", d.OSVersion);
            put(p, "app_version", d.appVersion);
            put(p, "model", d.phoneModel);
            put(p, "make", d.make);
            put(p, "network_type", d.connnectiontype);
            put(p, "lang", d.lang);
            p.put("resolution", d.resolutionWidth + "*" + d.resolutionLength);
        }
        return p;
    }

    public HashMap<String, String> getPublicParams() {
        return getCommonParams();
    }

    private static void put(Map<String, String> p, String k, String v) {
        if (v != null) {
            p.put(k, v);
        }
    }

    /** Analytics fields of one pop-up resource shown on menuId. */
    public static Map<String, Object> getTrackEventMap(DPopResource.DataBean bean, String menuId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("menu_id", menuId);
        if (bean != null) {
            map.put("activity_id", bean.activity_id);
            map.put("type", bean.type);
            if (bean.log_data != null) {
                map.putAll(bean.log_data);
            }
        }
        return map;
    }

    /**
     * Opens the pop-up for resource on the current activity: code 1004 a web page, 1003 and
     * 1006 an image window. Does nothing without a live FragmentActivity.
     */
    public static void startActivityByResouceId(DPopResource resource, String menuId, int code) {
        Activity activity = INSTANCE.getActivity();
        if (isDestroyed(activity) || !(activity instanceof FragmentActivity) || resource == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL, resource);
        args.putInt(ConstantUtils.EXTRA_RESOURCE_TYPE, code);
        args.putString("menu_id", menuId);
        DialogFragment fragment;
        if (code == 1004) {
            if (resource.data != null && resource.data.length > 0) {
                args.putString(ConstantUtils.EXTRA_WEBVIEW_URL, resource.data[0].address);
            }
            fragment = new AssetWebviewDialogFragment();
        } else {
            fragment = new AssetPopwindowDialogFragment();
        }
        fragment.setArguments(args);
        DialogFragmentFactory.showDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(),
                fragment, fragment.getClass().getSimpleName());
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when called again within 500 ms of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
