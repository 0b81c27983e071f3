/*
 * Manages app bundles kept on disk as appDir/moduleName/version folders. Versions are compared
 * segment by segment. A BundleConfig is loaded with Gson from config.json in the assets or in an
 * app directory, and can be saved back. Modules are looked up by name or by a URL's host. Per-app
 * directories live under "mait" in internal files or cache storage. A module version counts as
 * installed when its folder holds a ".SUCCESS" marker, and clearUselessModules deletes module and
 * version folders that neither the saved nor the new config names.
 */
package com.didi.mait.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BundleUtil {
    /**
     * Compares dot-separated versions, returning -1, 0 or 1.
     */
    public static int compareVersion(String v1, String v2) {
        return compareVersionParts(v1, v2, "\\.");
    }

    /**
     * Segments are compared as longs. A segment holding "_" is compared recursively, split on "_",
     * so "1.2_3" is below "1.2_10". With "1.10" against "1.9", the second segments give 10 - 9 >
     * 0, so the result is 1. Null or empty counts as lowest, and a non-numeric segment makes
     * parseLong throw, which returns 0.
     */
    public static int compareVersionParts(String v1, String v2, String regex) {
        int i;
        boolean v2Empty = true;
        boolean v1Empty = v1 == null || v1.length() == 0;
        if (v2 != null && v2.length() != 0) {
            v2Empty = false;
        }
        if (v1Empty && v2Empty) {
            return 0;
        }
        if (v1Empty) {
            return -1;
        }
        if (v2Empty) {
            return 1;
        }
        if (v1.equals(v2)) {
            return 0;
        }
        try {
            String[] v1s = v1.split(regex);
            String[] v2s = v2.split(regex);
            int minLength = Math.min(v1s.length, v2s.length);
            long diff = 0;
            i = 0;
            while (i < minLength) {
                if (v1s[i].contains("_") || v2s[i].contains("_")) {
                    diff = compareVersionParts(v1s[i], v2s[i], "_");
                    if (diff != 0) {
                        break;
                    }
                } else {
                    diff = Long.parseLong(v1s[i]) - Long.parseLong(v2s[i]);
                    if (diff != 0) {
                        break;
                    }
                }
                i++;
            }
            // The common prefix is equal, so extra trailing segments decide only if they are
            // non-zero or hold "_". Thus "1.2.0" equals "1.2", but "1.2.1" is greater.
            if (diff == 0) {
                for (int j = i; j < v1s.length; j++) {
                    if (v1s[j].contains("_") || Long.parseLong(v1s[j]) > 0) {
                        return 1;
                    }
                }
                while (i < v2s.length) {
                    if (v2s[i].contains("_") || Long.parseLong(v2s[i]) > 0) {
                        return -1;
                    }
                    i++;
                }
                return 0;
            } else if (diff > 0) {
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads "<appName>/config.json" from the assets. A missing, empty or unparsable file gives
     * null.
     */
    public static BundleConfig getAssetsBundleConfig(Context context, String appName) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        String configStr = AssetsUtil.readAssetsFile(context, appName + "/" + "config.json");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(configStr, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads config.json from a directory on disk. A missing directory gives null, and so does a
     * missing file, because readFile then returns an empty string.
     */
    public static BundleConfig getLocalBundleConfig(String appDirPath) {
        if (TextUtils.isEmpty(appDirPath) || !new File(appDirPath).exists()) {
            return null;
        }
        String configStr = FilesUtil.readFile(appDirPath + "/" + "config.json");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(configStr, BundleConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites config.json in appDirPath with the Gson form of config. Returns false if the
     * directory is missing or the Gson conversion throws.
     */
    public static boolean saveLocalBundleConfig(String appDirPath, BundleConfig config) {
        if (TextUtils.isEmpty(appDirPath) || !new File(appDirPath).exists()) {
            return false;
        }
        String configPath = _COROUTINE.a_2.C(appDirPath, "/config.json");
        try {
            FilesUtil.writeFile(configPath, new Gson().toJson(config));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Linear search for the first module whose moduleName equals moduleKey; config.modules must be
     * non-null.
     */
    public static BundleConfig.Module searchModule(BundleConfig config, String moduleKey) {
        if (config == null || TextUtils.isEmpty(moduleKey)) {
            return null;
        }
        for (BundleConfig.Module m : config.modules) {
            if (moduleKey.equals(m.moduleName)) {
                return m;
            }
        }
        return null;
    }

    public static BundleConfig.Module searchModuleByUrl(BundleConfig config, String url) {
        String host = formatUri(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return searchModule(config, host);
    }

    public static Uri formatUri(@NonNull String url) {
        if (url.startsWith("/")) {
            url = "mait://" + url.replaceFirst("/+", "");
        } else if (!url.contains("://")) {
            url = "mait://" + url;
        }
        return Uri.parse(url);
    }

    /**
     * Uses environment 1, which leaves the directory name unchanged.
     */
    public static String getAppDir(Context context, String appName) {
        return getAppDir(context, appName, 1);
    }

    /**
     * Returns null for an empty name; otherwise it creates filesDir/mait/<name> if needed and
     * returns its absolute path. Environments 2 and 3 first pass the name with "_stable" or
     * "_preview" to a helper; any other value keeps the name.
     */
    @SuppressLint({"SwitchIntDef"})
    public static String getAppDir(Context context, String appName, @Mait.Env int appEnv) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        switch (appEnv) {
            case 2:
                appName = _COROUTINE.a_2.C(appName, "_stable");
                break;
            case 3:
                appName = _COROUTINE.a_2.C(appName, "_preview");
                break;
        }
        File appDir = new File(FilesUtil.getInternalFilesDirectory(context, "mait"), String.valueOf(appName));
        appDir.mkdirs();
        return appDir.getAbsolutePath();
    }

    /**
     * Creates cacheDir/mait/<appName> if needed and returns its absolute path, or null for an
     * empty name.
     */
    public static String getCacheDir(Context context, String appName) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        File cacheDir = new File(FilesUtil.getInternalCacheDirectory(context, "mait"), String.valueOf(appName));
        cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    /**
     * Same, but nested as cacheDir/mait/<subDir>/<appName>.
     */
    public static String getCacheDir(Context context, String appName, String subDir) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        File cacheDir = new File(FilesUtil.getInternalCacheDirectory(context, "mait/" + subDir), String.valueOf(appName));
        cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    /**
     * Only modules with lazy_download 0 must already be installed. The first missing one makes the
     * result false and stops the scan. The config and its modules must be non-null.
     */
    public static boolean isAppIntegral(BundleConfig config, String appDir) {
        boolean isIntegral = true;
        Iterator<BundleConfig.Module> iterator = config.modules.iterator();
        while (iterator.hasNext()) {
            BundleConfig.Module module = iterator.next();
            if (module.lazy_download == 0 && !isModuleExist(appDir, module.moduleName, module.version)) {
                isIntegral = false;
                break;
            }
        }
        LogUtil.i("BundleUtil", "isAppIntegral: " + isIntegral);
        return isIntegral;
    }

    public static boolean isModuleExist(String appDir, String moduleName, String version) {
        return isModuleExist(new File(appDir + "/" + moduleName + "/" + version));
    }

    /**
     * A version folder counts only if it is a non-empty directory holding the ".SUCCESS" marker
     * file.
     */
    public static boolean isModuleExist(File path) {
        if (!path.exists() || !path.isDirectory()) {
            return false;
        }
        String[] list = path.list();
        if (list == null || list.length <= 0) {
            return false;
        }
        if (new File(path, ".SUCCESS").exists()) {
            return true;
        }
        return false;
    }

    /**
     * Extracts next to the archive into a folder named after it without its extension, so
     * "/d/pkg.zip" goes to "/d/pkg". Returns false if the file is missing or ZipUtils throws
     * IOException.
     */
    public static boolean unzipFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            String unzipDir = file.getParent() + "/" + FilesUtil.getFileNameNoEx(file.getName());
            LogUtil.i("BundleUtil", "unzipFile, unzipDir: " + unzipDir);
            ZipUtils.unzipFile(file, new File(unzipDir));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same, but into the given directory.
     */
    public static boolean unzipFile(File file, String unzipDir) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            LogUtil.i("BundleUtil", "unzipFile, unzipDir: " + unzipDir);
            ZipUtils.unzipFile(file, new File(unzipDir));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Keeps the module and version folders named by the saved config.json or by newConfig, and
     * deletes every other directory under appDir.
     */
    public static void clearUselessModules(String appDir, BundleConfig newConfig) {
        if (TextUtils.isEmpty(appDir)) {
            return;
        }
        BundleConfig localConfig = getLocalBundleConfig(appDir);
        List<BundleConfig.Module> keepModules = new ArrayList();
        if (localConfig != null) {
            keepModules.addAll(localConfig.modules);
        }
        // newConfig's modules are merged in when it is not equal to the saved config, so versions
        // from both configs survive.
        if (newConfig != null && !newConfig.equals(localConfig)) {
            keepModules.addAll(newConfig.modules);
        }
        // With no modules known from either config, nothing is deleted at all.
        if (!keepModules.isEmpty()) {
            File[] files = new File(appDir).listFiles();
            if (files != null && files.length > 0) {
                // Maps each module name to all versions listed for it, e.g. {"home": ["1.0",
                // "1.1"]}.
                Map<String, List<String>> keepModuleDirs = new HashMap();
                for (BundleConfig.Module module : keepModules) {
                    List<String> versions = keepModuleDirs.get(module.moduleName);
                    if (versions == null) {
                        versions = new ArrayList();
                        keepModuleDirs.put(module.moduleName, versions);
                    }
                    versions.add(module.version);
                }
                LogUtil.i("BundleUtil", "** keepModuleDirs: " + keepModuleDirs);
                for (File moduleDir : files) {
                    LogUtil.i("BundleUtil", "** moduleDir: " + moduleDir.getName());
                    // Plain files such as config.json are skipped; only directories can be deleted
                    // here.
                    if (moduleDir.exists() && moduleDir.isDirectory()) {
                        List<String> moduleVersions = keepModuleDirs.get(moduleDir.getName());
                        if (moduleVersions == null) {
                            FilesUtil.deleteFile(moduleDir);
                            LogUtil.i("BundleUtil", "!! delete module !! " + moduleDir.getName());
                        } else {
                            File[] verDirs = moduleDir.listFiles();
                            if (verDirs != null && verDirs.length > 0) {
                                for (File verDir : verDirs) {
                                    LogUtil.i("BundleUtil", "**** verDir: " + verDir.getName());
                                    if (verDir.exists() && verDir.isDirectory() && !moduleVersions.contains(verDir.getName())) {
                                        FilesUtil.deleteFile(verDir);
                                        LogUtil.i("BundleUtil", "!!!! delete module version !!!! " + verDir.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
