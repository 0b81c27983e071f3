/*
 * Assembles SDK telemetry for init, load, module download, module install and cancel, and remote
 * and local install outcomes. Each trace method puts the app id and native version into an
 * attribute map, then adds the config's static version (an empty string when the config is null)
 * plus event-specific fields. It serializes that map with toJson2 and stores the JSON under
 * "attrs" in a parameter map that createEventParams makes from the event name. Module-level events
 * fall back to id 0 and an empty version when the module is null. Where a method derives status
 * itself, 0 marks success and -1 failure.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import androidx.camera.video.e;
import androidx.transition.a_2;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.util.HashMap;

import maps.LayoutInflaterHelper;

public class MaitTraceUtil {

    public static final String HEADER_REFERER_US_EAST = "https://tracking.example";

    public static final String PARAM_PN_US_EAST = "mait_tracker";

    public static final String HEADER_REFERER_CHINA = "https://tracking.example";

    public static final String PARAM_PN_CHINA = "mait_tracker";

    //当前内存加载的配置打点
    public static void traceCurConfig(String appId, String nativeVersion, BundleConfig curConfig, @Mait.Env int env, @Mait.HostType int hostType) {
        // A null curConfig still records the event, only with an empty static_version.
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        String version = curConfig != null ? curConfig.version : "";
        mapAttr.put("static_version", version);
        String jsonAttr = toJson2(mapAttr);
        HashMap mapReport = createEventParams("tech_mait_sdk_cur_config");
        mapReport.put("attrs", jsonAttr);
    }

    // 初始化接口打点
    public static void traceInit(String appId, String nativeVersion, @Mait.Env int env, @Mait.HostType int hostType) {
        // traceInit has no config, so its attributes carry only app_id and native_version.
        HashMap mapAttr = new HashMap();
        mapAttr.put("app_id", appId);
        mapAttr.put("native_version", nativeVersion);
        String jsonAttr = toJson2(mapAttr);
        HashMap mapReport = createEventParams("tech_mait_sdk_init");
        mapReport.put("attrs", jsonAttr);
    }

    //加载接口打点
    public static void traceLoad(String appId, String hostVersion, BundleConfig curConfig, String url, BundleConfig.Module traceModule,
                                 @Mait.Env int env, @Mait.HostType int hostType) {
        // The hostVersion argument is recorded as native_version here.
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", hostVersion);

        String version = curConfig != null ? curConfig.version : "";
        mapAttr.put("static_version", version);
        // Without a module, module_id is 0, module_version is empty and status is -1. A load that
        // found a module gets status 0 instead.
        long moduleId = traceModule != null ? traceModule.id : 0L;
        mapAttr.put("module_id", moduleId);
        String moduleVersion = traceModule != null ? traceModule.version : "";
        mapAttr.put("module_version", moduleVersion);
        int status = traceModule != null ? 0 : -1;
        mapAttr.put("status", status);

        String jsonAttr = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_load");
        // The load event is the only one that carries the URL at the top level instead of inside
        // attrs.
        mapReport.put("url", url);
        mapReport.put("attrs", jsonAttr);
    }

    //模块安装取消打点
    public static void traceModuleCancelInstall(String appId, String nativeVersion, BundleConfig curConfig, BundleConfig.Module module,
                                                @Mait.Env int env, @Mait.HostType int hostType) {
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        String version = curConfig != null ? curConfig.version : "";
        mapAttr.put("static_version", version);

        // A null module gives id 0 and an empty version, the same fallback as traceLoad.
        long moudleId = module != null ? module.id : 0;
        mapAttr.put("module_id", moudleId);
        String moduleVersion = module != null ? module.version : "";
        mapAttr.put("module_version", moduleVersion);
        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_module_cancel_install");
        mapReport.put("attrs", attrJson);
    }

    //单个模块下载结果打点
    public static void traceModuleDownload(String appId, String nativeVersion, String staticVersion, BundleConfig.Module module, boolean success,
                                           @Mait.Env int env, @Mait.HostType int hostType) {
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        // Here the static version arrives as a string argument instead of being read from a
        // config.
        mapAttr.put("static_version", staticVersion);

        long moudleId = module != null ? module.id : 0;
        mapAttr.put("module_id", moudleId);
        String moduleVersion = module != null ? module.version : "";
        mapAttr.put("module_version", moduleVersion);
        // A success of true maps to status 0, and false maps to -1.
        int status = success ? 0 : -1;
        mapAttr.put("status", status);

        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_module_download");
        mapReport.put("attrs", attrJson);
    }

    //(单个模块更新结果)各组件版本更新
    public static void traceModuleInstall(String appId, String nativeVersion, BundleConfig oldConfig, BundleConfig.Module traceInstallModule, int status,
                                          @Mait.Env int env, @Mait.HostType int hostType) {
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        String version = oldConfig != null ? oldConfig.version : "";
        mapAttr.put("static_version", version);

        long moudleId = traceInstallModule != null ? traceInstallModule.id : 0;
        mapAttr.put("module_id", moudleId);
        String moduleVersion = traceInstallModule != null ? traceInstallModule.version : "";
        mapAttr.put("module_version", moduleVersion);
        // status is the caller's code, stored as given without any mapping.
        mapAttr.put("status", status);

        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_module_install");
        mapReport.put("attrs", attrJson);
    }

    //整体模块相关属性各组件版本号的下发
    public static void traceRemoteDownload(String appId, String nativeVersion, BundleConfig config,
                                           @Mait.Env int env, @Mait.HostType int hostType) {
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        String version = config != null ? config.version : "";
        mapAttr.put("static_version", version);

        // The module list comes from buildModulesString, so a null config or one without modules
        // yields an empty modules string, and status is then -1.
        String moduleStr = buildModulesString(config);
        mapAttr.put("modules", moduleStr);
        int status = config != null ? 0 : -1;
        mapAttr.put("status", status);

        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_remote_download");
        mapReport.put("attrs", attrJson);
    }

    //整体模块更新结果，-121 不打点
    public static void traceRemoteInstall(String appId, String nativeVersion, BundleConfig oldConfig, BundleConfig curConfig, int status,
                                          @Mait.Env int env, @Mait.HostType int hostType) {

        if (status == -121) {
            return;
        }

        // curConfig is preferred over oldConfig for both the version and the module list, so an
        // install with no new config still reports the old one. If both are null, the result is
        // empty strings.
        String version = "";
        if (curConfig != null) {
            version = curConfig.version;
        } else if (oldConfig != null) {
            version = oldConfig.version;
        }

        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        mapAttr.put("static_version", version);

        String moduleStr = buildModulesString(curConfig != null ? curConfig : oldConfig);
        mapAttr.put("modules", moduleStr);
        mapAttr.put("status", status);

        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_remote_install");
        mapReport.put("attrs", attrJson);
    }

    //本地安装结果打点，-100 与 -101 不打点
    public static void traceLocalInstall(String appId, String nativeVersion, BundleConfig oldConfig,
                                         BundleConfig curConfig, int errorCode, @Mait.Env int env, @Mait.HostType int hostType) {
        if (errorCode == -100 || errorCode == -101) {
            return;
        }
        // Uses the same preference as traceRemoteInstall: the new config first, else the old one,
        // else an empty version. errorCode becomes status unchanged.
        BundleConfig config = curConfig != null ? curConfig : oldConfig;
        String version = config != null ? config.version : "";
        HashMap mapAttr = a_2.w("app_id", appId, "native_version", nativeVersion);
        mapAttr.put("static_version", version);
        mapAttr.put("status", errorCode);

        String attrJson = toJson2(mapAttr);

        HashMap mapReport = createEventParams("tech_mait_sdk_local_install");
        mapReport.put("attrs", attrJson);
    }

    public static HashMap createEventParams(String event) {
        // Every event map carries pn from PARAM_PN_US_EAST, ua from Mait.UUID, ot fixed to
        // android, and the event name under e.
        HashMap map = LayoutInflaterHelper.f("pn", PARAM_PN_US_EAST);
        map.put("ua", Mait.UUID);
        map.put("ot", "android");
        map.put("e", event);
        return map;
    }

    // 形如 "id:version,id:version"
    public static String buildModulesString(BundleConfig config) {
        String moduleString = "";
        // A null config or a null module list skips the loop and returns an empty string.
        if (config != null && config.modules != null) {
            for (BundleConfig.Module module : config.modules) {
                String temp = moduleString += String.valueOf(module.id) + ':';
                moduleString = e.a(temp).append(module.version).append(",").toString();
            }
        }
        // Cuts the last character, the "," appended after the final module, so two modules do not
        // end with a trailing separator. The empty string is returned as is, because substring(0,
        // -1) would throw on it.
        return TextUtils.isEmpty(moduleString) ? moduleString : moduleString.substring(0, moduleString.length() - 1);
    }

    public static String toJson2(HashMap map) {
        String jsonStr = "";
        try {
            // Any serialization exception is swallowed and leaves the empty string, so callers get
            // "" instead of an error.
            jsonStr = new Gson().toJson(map);
        } catch (Exception e) {
        }
        return jsonStr;
    }

}
