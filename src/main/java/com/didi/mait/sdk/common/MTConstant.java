/*
 * Holds the directory names, URLs, URL templates and header values the SDK uses for bundle storage
 * and config requests, and builds request URLs from them. Each switch here has only a default
 * branch, so hostType never changes the result. When the system properties kf.mait.portal.host and
 * kf.mait.config.host are set, they replace the built-in host part of the generated URLs.
 */
package com.didi.mait.sdk.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;

/**
 * Constant value for Mait
 */
public class MTConstant {

    /**
     * Local root dir of app bundle install dir.
     */
    public static final String BUNDLE_LOCAL_ROOT_DIR = "mait";

    /**
     * Same value as BUNDLE_LOCAL_ROOT_DIR, so both roots use one directory name.
     */
    public static final String BUNDLE_CACHE_ROOT_DIR = "mait";

    public static final String
            BUNDLE_URL_REQUEST_URL_CHINA = "https://portal.example/upload/getPublicUrls.node";

    public static final String
            BUNDLE_URL_REQUEST_URL_US_EAST = "https://portal.example/upload/getPublicUrls.node";

    public static final String
            BUNDLE_CONFIG_BASE_URL_CHINA = "https://cdn.example/mait/config/";

    public static final String
            BUNDLE_CONFIG_BASE_URL_US_EAST = "https://cdn.example/mait/config/";

    /**
     * One placeholder, for the bundle name. Preview URLs carry no version.
     */
    public static final String
            BUNDLE_CONFIG_PREVIEW_URL_SUFFIX = "mait_%s_preview.json";

    /**
     * The first placeholder takes the bundle name and the second takes the version suffix, which
     * is empty or "_" plus the version. For example, bundle "map" with version "2" gives
     * "mait_map_android_2.json".
     */
    public static final String
            BUNDLE_CONFIG_RELEASE_URL_SUFFIX = "mait_%s_android%s.json";

    public static final String
            BUNDLE_CONFIG_STABLE_URL_SUFFIX = "mait_%s_android%s_stable.json";

    public static final String
            HEADER_REFERER_CHINA = "https://portal.example";

    public static final String
            HEADER_REFERER_US_EAST = "https://portal.example";

    public static final String
            HEADER_CHANNEL_CHINA = "packages";

    public static final String
            HEADER_CHANNEL_US_EAST = "packages";

    /**
     * Config file name.
     */
    public static final String BUNDLE_CONFIG_FILENAME = "config.json";

    /**
     * Unzip module success flag.
     */
    public static final String
            MODULE_UNZIP_SUCCESS_FLAG = ".SUCCESS";

    /**
     * Cache dir for normal.
     */
    public static final String
            CACHE_DIR_NORMAL = "normal";

    /**
     * Cache dir for lazy.
     */
    public static final String
            CACHE_DIR_LAZY = "lazy";

    /**
     * Cache dir for preview.
     */
    public static final String
            CACHE_DIR_PREVIEW = "preview";

    /**
     * Get config url request url (its host from the setting kf.mait.portal.host when set).
     */
    @SuppressLint("SwitchIntDef")
    public static String getBundleUrlRequestUrl(@Mait.HostType int hostType) {
        String host = System.getProperty("kf.mait.portal.host");
        switch (hostType) {
            default:
                // The regex removes one trailing slash from the configured host, so appending the
                // path does not produce a double slash.
                return host == null ? BUNDLE_URL_REQUEST_URL_CHINA : host.replaceAll("/$", "") + "/upload/getPublicUrls.node";
        }
    }

    /**
     * Get config url header referer
     */
    @SuppressLint("SwitchIntDef")
    public static String getHeaderReferer(@Mait.HostType int hostType) {
        switch (hostType) {
            default:
                return HEADER_REFERER_CHINA;
        }
    }


    /**
     * Get config url header channel
     */
    @SuppressLint("SwitchIntDef")
    public static String getHeaderChannel(@Mait.HostType int hostType) {
        switch (hostType) {
            default:
                return HEADER_CHANNEL_CHINA;
        }
    }

    /**
     * Get bundle config url for different env (its host from the setting kf.mait.config.host when set).
     */
    @SuppressLint("SwitchIntDef")
    public static String getBundleConfigUrl(String bundle, String version, @Mait.Env int env, @Mait.HostType int hostType) {

        String baseUrl;
        String host = System.getProperty("kf.mait.config.host");
        switch (hostType) {
            default:
                // Same trailing-slash trim as the portal URL, then the fixed config path is
                // appended.
                baseUrl = host == null ? BUNDLE_CONFIG_BASE_URL_CHINA : host.replaceAll("/$", "") + "/mait/config/";
                break;
        }

        String versionStr;
        String versionSuffix;
        // TextUtils.isEmpty is true for both null and "", and either one leaves the suffix empty.
        if (!TextUtils.isEmpty(version)) {
            versionStr = "_";
            versionSuffix = versionStr + version;
        } else {
            versionSuffix = "";
        }

        // Env 3 selects preview, env 2 selects stable, and every other env selects release. For
        // example, bundle "map", a null version and env 2 give baseUrl plus
        // "mait_map_android_stable.json".
        switch (env) {
            case 3:
                return String.format(baseUrl + BUNDLE_CONFIG_PREVIEW_URL_SUFFIX, bundle);
            case 2:
                return String.format(baseUrl + BUNDLE_CONFIG_STABLE_URL_SUFFIX, bundle, versionSuffix);
            default:
                return String.format(baseUrl + BUNDLE_CONFIG_RELEASE_URL_SUFFIX, bundle, versionSuffix);
        }
    }
}
