/*
 * Fills a caller-supplied string map with request parameters about the device, the installed app
 * and the host's upgrade configuration. Each method only puts entries, so a later call overwrites
 * an earlier value under the same key; the caller decides the order and which methods run only
 * once.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;

import java.util.Map;

public class ParamCombiner {

    /**
     * 加入设备相关参数
     */
    public final void addDeviceParams(Context context, Map<String, String> paramMap) {
        paramMap.put("model", SystemUtil.getSecInfoI());
        paramMap.put("os_version", SystemUtil.getSecInfoE());
        paramMap.put("pixels", SystemUtil.getScreenSize());
        paramMap.put("cpu", SystemUtil.getCpu());
        paramMap.put("cpu_abi", SystemUtil.getCpuAbi());
        paramMap.put("brand", SystemUtil.getSecInfoJ());
        paramMap.put("google",
                GoogleUtils.isAppInstalled(context, "com.android.vending") ? "1" : "0");
        // sdk_version is a fixed string in the code, so it does not follow any build setting.
        paramMap.put("sdk_version", "2.2.32-androidx");
    }

    /**
     * 应用相关的参数
     */
    public final void addAppParams(Context context, Map<String, String> paramMap) {

        paramMap.put("os_type", "android");
        paramMap.put("version_code",
                String.valueOf(SystemUtil.getSecInfoG()));
        paramMap.put("version", SystemUtil.getSecInfoF());
        paramMap.put("network_type", NetworkUtil.getNetworkType());
        paramMap.put("app_name", SystemUtil.getPackageName());
        paramMap.put("oid", OmegaHelper.getInstance().getOmegaId());

        // addConfigParams also sets uid, so when both methods run, the one called later decides
        // the stored value.
        if (UpgradeConfig.uidGetter != null) {
            paramMap.put("uid", UpgradeConfig.uidGetter.getUid());
        }
    }

    /**
     * 注意此处的参数可能会随着调用者的配置而改变
     */
    public final void addConfigParams(Map<String, String> paramMap) {
        // Each getter is optional; when one is null its key is left out, or keeps whatever value
        // the map already held.
        if (UpgradeConfig.cityIdGetter != null) {
            paramMap.put("city_id", UpgradeConfig.cityIdGetter.getCityId());
        }
        if (UpgradeConfig.uidGetter != null) {
            paramMap.put("uid", UpgradeConfig.uidGetter.getUid());
        }
        if (UpgradeConfig.languageGetter != null) {
            paramMap.put("lang", UpgradeConfig.languageGetter.getLanguage());
        }

        // Custom headers are merged after city_id, uid and lang, so a header with one of those
        // keys replaces the getter's value. biz_name, biz_id and channel are put afterwards and
        // win over headers with the same key. For example, a header "lang"="x" stays in the map,
        // but a header "channel"="x" is replaced when appName has text.
        if (UpgradeConfig.customHeaders != null && UpgradeConfig.customHeaders.size() > 0) {
            paramMap.putAll(UpgradeConfig.customHeaders);
        }

        if (UpgradeConfig.businessNameGetter != null) {
            paramMap.put("biz_name", UpgradeConfig.businessNameGetter.getBusinessName());
        }
        if (UpgradeConfig.businessIdGetter != null) {
            // String concatenation turns the returned id into text, e.g. 12 becomes "12".
            paramMap.put("biz_id", "" + UpgradeConfig.businessIdGetter.getBusinessId());
        }
        // TextUtils.isEmpty is true for null or a zero-length name, so channel is written only
        // when appName has text.
        if (!TextUtils.isEmpty(UpgradeConfig.appName)) {
            paramMap.put("channel", UpgradeConfig.appName);
        }
    }

}
