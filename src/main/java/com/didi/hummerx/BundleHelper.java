/*
 * Manages JavaScript bundles described by Apollo toggles. It reads bundle metadata from toggle
 * experiments and decides whether the copy cached under the JsBundles directory is outdated. It
 * downloads and unzips new versions, and loads script text from the cache or from app assets. Each
 * bundle has its own directory named by bundleName, holding the unzipped files and an info file
 * with the Gson-serialized BundleInfo. fetchJsBundle and fetchAllJsBundles update bundles; readJs
 * and readJsAsync load them, and readJsAsync downloads first only in force mode.
 */
package com.didi.hummerx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.http.HttpMgr;
import com.didi.hummerx.bundle.utils.FilesUtil;
import com.didi.hummerx.bundle.utils.LogUtil;
import com.didi.hummerx.bundle.utils.ZipUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.LayoutInflaterHelper;

public class BundleHelper {
    /**
     * The download callback holds this lock around the delete, save and info-write sequence so
     * those steps for one bundle run as a unit.
     */
    public static final Object bundleLock = new Object();

    /**
     * Writes the zip into the internal cache directory as <bundleName>.zip, unzips it into the
     * bundle's directory, then removes the zip. If unzipping throws an IOException, it deletes
     * both the partly unzipped directory and the zip and returns false. Locking on the class
     * shares one monitor with the static synchronized methods.
     */
    public static boolean saveAndUnzipBundle(Context context, BundleInfo info, byte[] fileContent) {
        synchronized (BundleHelper.class) {
            StringBuilder zipPath = new StringBuilder();
            File zipDir = FilesUtil.getInternalCacheDirectory(context, null);
            zipPath.append(zipDir != null ? zipDir.getAbsolutePath() : "");
            zipPath.append("/").append(info.bundleName).append(".zip");
            FilesUtil.writeFile(zipPath.toString(), fileContent);
            String unzipPath = getBundleRootDir(context) + "/" + info.bundleName;
            File file = new File(unzipPath);
            // The target directory is created before unzipping, because ZipUtils writes into it.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                ZipUtils.unzipFile(zipPath.toString(), unzipPath);
                FilesUtil.deleteFile(zipPath.toString());
                return true;
            } catch (IOException e) {
                LogUtil.v("BundleHelper", "saveAndUnzipBundle failed: " + e);
                FilesUtil.deleteFile(unzipPath);
                FilesUtil.deleteFile(zipPath.toString());
                return false;
            }
        }
    }

    /**
     * Serializes the whole BundleInfo into the bundle's info file. Write failures are swallowed,
     * which leaves a bundle without info; hasNewJsBundle then reports it as new.
     */
    public static void writeBundleInfo(Context context, BundleInfo info) {
        synchronized (BundleHelper.class) {
            String dir = getBundleRootDir(context) + "/" + info.bundleName;
            String infoFile = dir + "/info";
            try {
                FilesUtil.writeFile(infoFile, new Gson().toJson(info));
            } catch (Exception ignored) {}
        }
    }

    /**
     * Removes the bundle directory through FilesUtil. Being static synchronized, it takes the same
     * class monitor as the save and info methods.
     */
    public static synchronized void deleteBundle(Context context, String bundleName) {
        String bundleDir = getBundleRootDir(context) + "/" + bundleName;
        FilesUtil.deleteFile(bundleDir);
    }

    public interface OnJsLoadedCallback {
        void onJsLoaded(BundleInfo info);
    }

    /**
     * version 比较
     *
     * @param v1 version 1
     * @param v2 version 2
     * @return 1: v1 > v2, 0: v1 == v2, -1: v1 < v2
     */
    public static int compareVersion(String v1, String v2) {
        // An empty version ranks below any non-empty one, and two empty versions are equal.
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0;
        }
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        if (v1.equals(v2)) {
            return 0;
        }
        try {
            // Segments are compared numerically from left to right. For example, "1.10" against
            // "1.9" gives diff 1 at the second segment and returns 1, where a text comparison
            // would differ.
            String[] arr1 = v1.split("\\.");
            String[] arr2 = v2.split("\\.");
            int len = Math.min(arr1.length, arr2.length);
            int diff = 0;
            int i = 0;
            for (; i < len; i++) {
                diff = Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]);
                if (diff != 0) {
                    break;
                }
            }
            // 如果前面的都相等
            if (diff == 0) {
                // 如果数组 1 的长度更长
                if (i < arr1.length) {
                    // Extra trailing segments count only if one of them is positive. So "1.2.0"
                    // equals "1.2", while "1.2.1" is greater.
                    for (int j = i; j < arr1.length; j++) {
                        if (Integer.parseInt(arr1[j]) > 0) {
                            return 1;
                        }
                    }
                } else if (i < arr2.length) {
                    // 如果数组 2 的长度更长
                    for (int j = i; j < arr2.length; j++) {
                        if (Integer.parseInt(arr2[j]) > 0) {
                            return -1;
                        }
                    }
                }
                return 0;
            } else {
                if (diff > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } catch (Exception ignored) {
        }

        // A non-numeric segment makes parseInt throw and ends here, so "1.a" against "1.b" counts
        // as equal.
        return 0;
    }

    /**
     * Returns the absolute path of the JsBundles cache directory, or an empty string when
     * FilesUtil gives null.
     */
    public static String getBundleRootDir(Context context) {
        File dir = FilesUtil.getInternalCacheDirectory(context, "JsBundles");
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * Checks only the bundle directory path. Whether the info file or a script exists is checked
     * separately by readBundleInfo and readBundleJs.
     */
    public static boolean isBundleCached(Context context, String bundleName) {
        return LayoutInflaterHelper.isFileExists(getBundleRootDir(context) + "/" + bundleName);
    }

    public static String readBundleJs(Context context, String bundleName) {
        String dirPath = getBundleRootDir(context) + "/" + bundleName;
        File dir = new File(dirPath);
        // File.list returns null when the path is not a directory or cannot be read, which yields
        // a null script.
        String[] list = dir.list();
        if (list == null) {
            return null;
        }
        String jsPath = null;
        // Only the first .js name in listing order is read. File.list guarantees no order, so a
        // bundle is expected to hold one script.
        for (String name : list) {
            if (name.endsWith(".js")) {
                jsPath = dirPath + "/" + name;
                break;
            }
        }
        if (TextUtils.isEmpty(jsPath)) {
            return null;
        }
        return FilesUtil.readFile(jsPath);
    }

    /**
     * Any parse exception gives null. Gson also returns null for null or empty content, so a
     * missing info file gives null too.
     */
    public static synchronized BundleInfo readBundleInfo(Context context, String bundleName) {
        String dir = getBundleRootDir(context) + "/" + bundleName;
        String infoFile = dir + "/info";
        String content = FilesUtil.readFile(infoFile);
        try {
            return new Gson().fromJson(content, BundleInfo.class);
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Builds a BundleInfo from the toggle's experiment parameters. It returns null when the key is
     * empty, the toggle is missing or not allowed, or the toggle has no experiment. force_mode
     * counts as true only when it equals 1, and missing string parameters become empty strings.
     */
    public static BundleInfo getApolloBundleInfo(String bundleKey) {
        if (!TextUtils.isEmpty(bundleKey)) {
            IToggle toggle = Apollo.getToggle(bundleKey);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    BundleInfo info = new BundleInfo();
                    info.forceMode = experiment.getParam("force_mode", 0) == 1;
                    info.bundleName = experiment.getParam("bundle_name", "");
                    info.bundleUrl = experiment.getParam("bundle_url", "");
                    info.bundleSign = experiment.getParam("bundle_sign", "");
                    info.version = experiment.getParam("version", "");
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when the remote bundle should be downloaded. That is the case when no cached
     * directory exists, local info can't be read, the versions differ in either direction, or the
     * versions are equal but the local sign is missing or different.
     */
    public static boolean hasNewJsBundle(Context context, BundleInfo info) {
        LogUtil.v("BundleHelper", "hasNewJsBundle: 1");
        if (info == null) {
            LogUtil.v("BundleHelper", "hasNewJsBundle: 2");
            return false;
        } else {
            LogUtil.v("BundleHelper", "hasNewJsBundle: 3");
            if (!isBundleCached(context, info.bundleName)) {
                LogUtil.v("BundleHelper", "hasNewJsBundle: 4");
                return true;
            } else {
                LogUtil.v("BundleHelper", "hasNewJsBundle: 5");
                BundleInfo localInfo = readBundleInfo(context, info.bundleName);
                if (localInfo != null) {
                    LogUtil.v("BundleHelper", "checkBundleVersion, remoteInfo: " + info);
                    LogUtil.v("BundleHelper", "checkBundleVersion, localInfo: " + localInfo);
                    int compareRet = compareVersion(info.version, localInfo.version);
                    LogUtil.v("BundleHelper", "checkBundleVersion, compareRet: " + compareRet);
                    if (compareRet == 0) {
                        LogUtil.v("BundleHelper", "hasNewJsBundle: 7");
                        localInfo = readBundleInfo(context, info.bundleName);
                        // A matching sign means the same content is already cached. For example,
                        // remote 2.0 with sign A against local 2.0 with sign A returns false.
                        // Against local 2.0 with sign B, the cache is deleted and true is
                        // returned.
                        if (localInfo != null && localInfo.bundleSign != null && localInfo.bundleSign.equals(info.bundleSign)) {
                            LogUtil.v("BundleHelper", "hasNewJsBundle: 9");
                            return false;
                        } else {
                            LogUtil.v("BundleHelper", "hasNewJsBundle: 8");
                            deleteBundle(context, info.bundleName);
                            return true;
                        }
                    }
                }
                // Reached when local info is null or the versions differ in either direction. The
                // stale copy is left for the download callback to delete.
                LogUtil.v("BundleHelper", "hasNewJsBundle: 6");
                return true;
            }
        }
    }

    public interface OnSingleDownloadCallback {
        void onSuccess(BundleInfo info);

        void onFailed(Exception e);
    }

    public interface OnAllDownloadCallback {
        void onSingleSuccess(BundleInfo info);

        void onSingleFailed(Exception e);

        void onCompleted();

        void onFailed(Exception e);
    }

    /**
     * Same as the three-argument form, with no callback.
     */
    public static void fetchAllJsBundles(final Context context, final String manifestKey) {
        fetchAllJsBundles(context, manifestKey, null);
    }

    /**
     * Reads a JSON object manifest from the manifestKey toggle. Each of its values is a bundle
     * toggle key, which is resolved to a BundleInfo and then checked or downloaded. The manifest's
     * keys are not used.
     */
    public static void fetchAllJsBundles(final Context context, final String manifestKey, final OnAllDownloadCallback callback) {
        LogUtil.v("BundleHelper", "fetchAllJsBundles, manifestKey = " + manifestKey);
        // 计数器
        final int[] count = {0};
        final List<BundleInfo> bundleInfos = new ArrayList<>();
        String manifest = null;
        IToggle toggle = Apollo.getToggle(manifestKey);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                manifest = experiment.getParam("manifest", "");
                LogUtil.v("BundleHelper", "fetchJsBundleManifest, manifest = " + manifest);
            }
        }
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(manifest)) {
            Gson gson = new Gson();
            try {
                // A parse failure leaves map null, and the method ends in onFailed.
                map = gson.fromJson(manifest, new BundleHelper$3().getType());
                LogUtil.v("BundleHelper", "fetchJsBundleManifest, map = " + map);
            } catch (Exception ignored) {}
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Null infos stay in the list so they still count toward completion and get
                // reported as single failures.
                bundleInfos.add(getApolloBundleInfo(entry.getValue()));
            }
        }
        LogUtil.v("BundleHelper", "fetchAllJsBundleInfos, " + bundleInfos);
        if (!bundleInfos.isEmpty()) {
            for (final BundleInfo info : bundleInfos) {
                if (info != null) {
                    OnSingleDownloadCallback strJsCallback = new OnSingleDownloadCallback() {
                        @Override
                        public void onSuccess(BundleInfo info) {
                            if (callback != null) {
                                callback.onSingleSuccess(info);
                            }
                            count[0]++;
                            if (count[0] >= bundleInfos.size()) {
                                if (callback != null) {
                                    callback.onCompleted();
                                }
                            }
                        }

                        @Override
                        public void onFailed(Exception exception) {
                            if (callback != null) {
                                callback.onSingleFailed(exception);
                            }
                            count[0]++;
                            if (count[0] >= bundleInfos.size()) {
                                if (callback != null) {
                                    callback.onCompleted();
                                }
                            }
                        }
                    };
                    // An up-to-date bundle reports success at once on the calling thread. If no
                    // downloads are needed, onCompleted fires before this method returns.
                    if (hasNewJsBundle(context, info)) {
                        new HttpMgr().download(info.bundleUrl, new BundleHelper$4(info, context, strJsCallback));
                    } else {
                        strJsCallback.onSuccess(info);
                    }
                } else {
                    if (callback != null) {
                        callback.onSingleFailed(new RuntimeException("fetch bundle info failed"));
                    }
                    count[0]++;
                    if (count[0] >= bundleInfos.size()) {
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                }
            }
        } else {
            // An empty manifest, an unparsable manifest or a manifest with no entries ends here.
            // onCompleted is not called in these cases.
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    public static void fetchJsBundle(final Context context, final String bundleKey) {
        fetchJsBundle(context, bundleKey, null);
    }

    /**
     * Resolves one bundle from its toggle and downloads it only if hasNewJsBundle says it is new.
     * Otherwise the callback receives the remote info as a success.
     */
    public static void fetchJsBundle(final Context context, final String bundleKey, final OnSingleDownloadCallback callback) {
        LogUtil.v("BundleHelper", "fetchJsBundle, bundleKey = " + bundleKey);
        final BundleInfo info = getApolloBundleInfo(bundleKey);
        if (info != null) {
            if (hasNewJsBundle(context, info)) {
                // BundleHelper$4 verifies the sign and installs the bundle before calling back.
                new HttpMgr().download(info.bundleUrl, new BundleHelper$4(info, context, callback));
            } else {
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed(new RuntimeException("fetch bundle info failed"));
            }
        }
    }

    public static BundleInfo readJs(Context context, String bundleName) {
        return readJs(context, bundleName, null);
    }

    /**
     * 读取 js
     */
    public static BundleInfo readJs(Context context, String bundleName, String assetsDir) {
        // Chooses between the cached bundle and the assets copy. The cache wins only when its info
        // version is strictly greater than the assets version. The assets version is taken from
        // the first .js name under assetsDir/bundleName.
        LogUtil.v("BundleHelper", "readJs <<<< bundleName = " + bundleName);
        BundleInfo localInfo = null;
        if (isBundleCached(context, bundleName)) {
            localInfo = readBundleInfo(context, bundleName);
        }
        BundleInfo resultInfo = null;
        if (localInfo != null || !TextUtils.isEmpty(assetsDir)) {
            String version = null;
            if (!TextUtils.isEmpty(assetsDir)) {
                try {

                    String jsDir = assetsDir + "/" + bundleName;
                    String[] list = context.getAssets().list(jsDir);
                    if (list != null) {
                        for (String name : list) {
                            if (name.endsWith(".js")) {
                                // The version is the text between the last underscore and ".js".
                                // For "index_1.2.0.js" this gives "1.2.0"; with no underscore,
                                // lastIndexOf returns -1 and the whole base name is used.
                                version = name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf(".js"));
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}
                LogUtil.v("BundleHelper", "readAssetsBundleVersion, version: " + version);
            }

            // When no assets version was found, compareVersion(local, null) returns 1 for any
            // non-empty local version, so the cache is used.
            if (localInfo != null && compareVersion(localInfo.version, version) == 1) {
                LogUtil.v("BundleHelper", "readJs 222");
                String strJs = readBundleJs(context, bundleName);
                localInfo.strJs = strJs;
                resultInfo = localInfo;
            } else {
                LogUtil.v("BundleHelper", "readJs 333");
                String jsFilePath = null;
                if (!TextUtils.isEmpty(assetsDir)) {
                    jsFilePath = null;
                    try {
                        String jsAssetsDir = assetsDir + "/" + bundleName;
                        String[] files = context.getAssets().list(jsAssetsDir);
                        if (files != null) {
                            for (String name : files) {
                                if (name.endsWith(".js")) {
                                    jsFilePath = jsAssetsDir + "/" + name;
                                    break;
                                }
                            }
                        }
                    } catch (IOException ignored) {}
                }
                String jsContent = null;
                if (!TextUtils.isEmpty(jsFilePath)) {
                    jsContent = FilesUtil.readAssetsFile(context, jsFilePath);
                }
                // The assets result has bundleUrl "assets". Its strJs stays null when assetsDir is
                // empty or no .js asset exists, even though a cached copy may exist.
                BundleInfo readResultInfo = new BundleInfo();
                readResultInfo.bundleName = bundleName;
                readResultInfo.bundleUrl = "assets";
                readResultInfo.version = version;
                readResultInfo.strJs = jsContent;
                resultInfo = readResultInfo;
            }
        } else {
            // With no local info and no assetsDir, the cached script is still read. The result
            // carries only strJs, which may be null.
            LogUtil.v("BundleHelper", "readJs 111");
            String strJs = readBundleJs(context, bundleName);
            BundleInfo readResultInfo = new BundleInfo();
            readResultInfo.strJs = strJs;
            resultInfo = readResultInfo;
        }
        LogUtil.v("BundleHelper", "readJs >>>> info = " + resultInfo);

        return resultInfo;
    }

    /**
     * Downloads before loading only when the remote bundle is new and in force mode; otherwise it
     * loads synchronously through readJs. A null info makes hasNewJsBundle return false, so the
     * short-circuit skips reading forceMode.
     */
    public static void readJsAsync(final Context context, String bundleKey, final String bundleName, final String assetsDir, final OnJsLoadedCallback callback) {
        final BundleInfo info = getApolloBundleInfo(bundleKey);
        if (hasNewJsBundle(context, info) && info.forceMode) {
            OnSingleDownloadCallback strJsCallback = new OnSingleDownloadCallback() {
                @Override
                public void onSuccess(BundleInfo info) {
                    // The script is read by the bundleName argument, not info.bundleName, so the
                    // two must name the same bundle.
                    String strJs = readBundleJs(context, bundleName);
                    info.strJs = strJs;
                    if (callback != null) {
                        callback.onJsLoaded(info);
                    }
                }

                @Override
                public void onFailed(Exception exception) {
                    if (callback != null) {
                        // On failure the callback receives an empty BundleInfo instead of the
                        // cached or assets script.
                        callback.onJsLoaded(new BundleInfo());
                    }
                }
            };

            new HttpMgr().download(info.bundleUrl, new BundleHelper$4(info, context, strJsCallback));
        } else {
            BundleInfo result = readJs(context, bundleName, assetsDir);
            if (callback != null) {
                callback.onJsLoaded(result);
            }
        }
    }
}
