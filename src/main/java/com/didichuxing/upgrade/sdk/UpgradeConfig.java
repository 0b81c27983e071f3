/*
 * Holds the SDK's global settings as mutable public static fields, which the host app sets and the
 * rest of the SDK reads. Values that can change at runtime, such as user, language, city and
 * business, are supplied through small getter interfaces rather than stored directly. host must be
 * non-empty before CheckNewVersionRequester.checkVersion runs, or that call throws.
 */
package com.didichuxing.upgrade.sdk;

import androidx.annotation.NonNull;

import com.didichuxing.upgrade.view.ICustomLoadingView;
import com.didichuxing.upgrade.view.ICustomToast;
import com.didichuxing.upgrade.view.IUpgradeDialog;

import java.util.Map;

/**
 * 配置类，用于配置升级SDK需要的参数
 */
public class UpgradeConfig {
    /**
     * 定制的弹窗界面
     */
    public static IUpgradeDialog upgradeDialog;
    public static double scale = 0;
    public static String appName = "";
    /**
     * 通知参数
     */
    public static IGetNotifyParams notifyParams;
    public static ICustomToast customToast;
    public static ICustomLoadingView customLoadingView;
    /**
     * 业务线Id
     */
    public static IGetBusinessId businessIdGetter;
    /**
     * 用户Id
     */
    public static IGetUid uidGetter;
    /**
     * 语言
     */
    public static IGetLanguage languageGetter;
    /**
     * 经度
     */
    public static IGetLongitude longitudeGetter;
    /**
     * 纬度
     */
    public static IGetLatitude latitudeGetter;

    public static IGetPhone phoneGetter;
    /**
     * 业务线名称
     */
    public static IGetBusinessName businessNameGetter;

    public static IGetDidiToken didiTokenGetter;
    /**
     * 城市Id
     */
    public static IGetCityId cityIdGetter;
    public static Map<String, String> customHeaders;
    /**
     * 请求域名
     */
    public static String host = "";

    public static int mode = 2;
    public static boolean debugEnabled = false;

    /**
     * IGetDidiToken, IGetPhone, IGetLongitude and IGetLatitude declare no methods, so an
     * implementation supplies no value through them.
     */
    public interface IGetDidiToken {

    }

    public interface IGetPhone {

    }

    public interface IGetNotifyParams {
        @NonNull
        String getNotifyTitle();

        @NonNull
        String getNotifyContent();

        @NonNull
        String getNotifyIcon();
    }

    public interface IGetCityId {
        String getCityId();
    }

    public interface IGetBusinessName {
        String getBusinessName();
    }

    public interface IGetUid {
        String getUid();
    }

    public interface IGetLanguage {
        String getLanguage();
    }

    public interface IGetLongitude {

    }

    public interface IGetLatitude {

    }

    /**
     * Unlike the other getters, the business ID is returned as an int.
     */
    public interface IGetBusinessId {
        int getBusinessId();
    }
}
