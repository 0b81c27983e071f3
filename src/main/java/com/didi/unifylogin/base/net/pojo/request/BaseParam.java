package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** What every login request sends: the scene, the app and the device. */
public class BaseParam implements Serializable {
    @SerializedName("scene")
    private int scene;
    @SerializedName("appversion")
    private String appVersion;
    @SerializedName("os")
    private String os = "android";
    @SerializedName("osversion")
    private String osVersion = Build.VERSION.RELEASE;
    @SerializedName("model")
    private String model = Build.MODEL;
    @SerializedName("lang")
    private String lang = java.util.Locale.getDefault().toLanguageTag();

    public BaseParam(Context context, int scene) {
        this.scene = scene;
        try {
            this.appVersion = context == null ? null
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            this.appVersion = null;
        }
    }

    public int getScene() { return scene; }

    /** The common values as a map (for requests sent as a map). */
    public Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        map.put("scene", String.valueOf(scene));
        if (appVersion != null) {
            map.put("appversion", appVersion);
        }
        map.put("os", os);
        map.put("osversion", osVersion);
        map.put("model", model);
        map.put("lang", lang);
        return map;
    }
}
