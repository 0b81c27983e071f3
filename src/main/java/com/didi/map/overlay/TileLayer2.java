/*
 * Map view that prepares local storage and networking, then hands the engine its providers:
 * directory paths, tile and WMS downloaders, a bitmap loader and a fallback downloader. initView
 * creates the directories and initializes the engine and the network stack before it calls
 * loadOfflineMap. Tile downloads pass through a request limiter, and each success or failure is
 * reported as an event. Bitmaps are looked up in two caches before being read from the cache
 * directory, the assets or the app resources. Delayed work posted on the main looper is dropped
 * when the render thread is released.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.IO;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.Prefs;
import com.didi.map.alpha.maps.internal.RequestLimiter;
import com.didi.map.common.utils.AssetsUtils;
import com.didi.map.common.utils.EventReporter;
import com.didi.map.constant.HostConstant;
import com.didi.map.core.BitmapProvider;
import com.didi.map.core.MapDownloadTask;
import com.didi.map.core.base.impl.FrameRenderer;
import com.didi.map.core.base.impl.MapEngineWrapper;
import com.didi.map.core.base.impl.MapGLView;
import com.didi.map.core.base.impl.StringSource;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.util.NavLog;

import java.io.File;
import java.io.InputStream;

/**
 * 地图界面
 */
public class TileLayer2 extends MapGLView {

    /**
     * Simple class name of the constructing context, appended to non-JPEG tile URLs as mark info.
     */
    private String contextName = "UNKNOWN";
    /**
     * Gates requests per URL: canRequest is checked before each download, and onSuccess is called
     * only after a non-empty response.
     */
    private RequestLimiter requestLimiter = new RequestLimiter();
    /**
     * Set by initView when the engine asks for a cache clear; it also suppresses the delayed
     * config update check.
     */
    private boolean clearCacheOnStart = false;

    public TileLayer2(Context context) {
        super(context);
        this.contextName = context.getClass().getSimpleName();
    }

    /**
     * Tries the cache directory joined with texURL, then the map assets, then the plain asset path
     * by texName, and decodes the first stream that opens; the finally block closes the stream
     * even if decoding throws. Returns null for an empty name or when no source opens.
     */
    private Bitmap loadBitmap(Context context, String texName, String texURL) {
        if (TextUtils.isEmpty(texName))
            return null;

        InputStream istr = IO.openFile(Prefs.getInstance(context).getHwcfDir() + texURL);

        if (istr == null) {
            istr = AssetsUtils.openMapAsset(context, texName);
        }

        if (istr == null) {
            istr = AssetsUtils.openAssetPath(context, texName);
        }
        if (istr == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(istr);
        } finally {
            IO.close(istr);
        }
    }

    private byte[] downloadTile(String reqUrl) {

        NavLog.log("navmap", "1: " + reqUrl);
        // Relative tile paths are prefixed with the tile host.
        reqUrl = HostConstant.getDownMapUrl() + reqUrl;

        // The limiter key is captured before the mark info and version are appended, so onSuccess
        // releases the same key that canRequest checked.
        final String limiterKey = reqUrl;
        if (!requestLimiter.canRequest(reqUrl)) {
            return null;
        }
        NavLog.d("navmap", "2:" + reqUrl);

        // JPEG tile URLs are sent without mark info.
        if (!reqUrl.endsWith(".jpg")) {
            reqUrl += MapUtil.getUrlMarkInfo(contextName);

        }

        NavLog.d("navmap", "reqUrl:" + reqUrl);

        NetUtil.NetResponse netResponse;
        try {
            // Any exception from the request is reported as a network failure and turned into
            // null.
            netResponse = NetUtil.doGet(reqUrl + "&" + HostConstant.getVersion());
        } catch (Exception e) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor",
                    "exception:" + e.getMessage(), reqUrl, 1);
            NavLog.d("navmap", "3:" + e.getMessage());
            return null;
        }
        if (netResponse == null) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor",
                    "reponse data is Null", reqUrl, 1);
            NavLog.d("navmap", "4:");
            return null;
        }
        // A missing or empty body counts as a failure, the same as a null response.
        if (netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor",
                    "reponse data is Null", reqUrl, 1);
            NavLog.d("navmap", "5:");
            return null;
        }

        requestLimiter.onSuccess(limiterKey);
        EventReporter.report("NAV_NET_SUCCESS", "GLMapViewer MapDownloadExecutor",
                "download map tile success", reqUrl, 1);
        HWLog.log(1, "GLMapViewer MapDownloadExecutor", reqUrl);
        return netResponse.bytResponse;
    }

    /**
     * Same flow as downloadTile but for absolute URLs: the host prefix is added only when the URL
     * lacks an http scheme, no mark info or version is appended, and the limiter key is the final
     * URL.
     */
    private byte[] downloadWmsTile(String reqUrl) {
        if (!reqUrl.startsWith("http")) {
            reqUrl = HostConstant.getDownMapUrl() + reqUrl;
        }

        if (!requestLimiter.canRequest(reqUrl)) {
            return null;
        }

        NetUtil.NetResponse netResponse;
        try {
            netResponse = NetUtil.doGet(reqUrl);
        } catch (Exception e) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor",
                    "exception:" + e.getMessage(), reqUrl, 1);
            NavLog.d("navmap", "3:" + e.getMessage());
            return null;
        }
        if (netResponse == null) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor",
                    "reponse data is Null", reqUrl, 1);
            NavLog.d("navmap", "4:");
            return null;
        }
        if (netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
            EventReporter.report("NAV_NET_FAILED", "GLMapViewer WMSMapDownloadExecutor",
                    "reponse data is Null", reqUrl, 1);
            NavLog.d("navmap", "5:");
            return null;
        }

        requestLimiter.onSuccess(reqUrl);
        EventReporter.report("NAV_NET_SUCCESS", "GLMapViewer MapDownloadExecutor",
                "download map tile success", reqUrl, 1);
        HWLog.log(1, "GLMapViewer MapDownloadExecutor", reqUrl);
        return netResponse.bytResponse;

    }

    /**
     * 初始化地图界面
     */
    public void initView() {
        // The singletons and delayed runnables below receive the application context.
        final Context context = getContext().getApplicationContext();
        Prefs prefs = Prefs.getInstance(context);

        NetUtil.initNet(context, MapUtil.getUserAgent());

        HWContextProvider.setContextIfNecessary(context);

        // The engine directory must exist before initEngine runs; a return of -1 skips the
        // cache-clear check.
        IO.ensureDir(prefs.getMgdDir());
        if (renderer.initEngine(prefs.getMgdDir()) != -1) {
            this.clearCacheOnStart = renderer.needClearCache();
            if (this.clearCacheOnStart) {
                // The cache directory is cleared before it is ensured below, so it ends up empty
                // but present.
                IO.clearDir(prefs.getHwcfDir());
            }
        }
        IO.ensureDir(prefs.getRoadDataDir());
        IO.ensureDir(prefs.getStatDataDir());
        IO.ensureDir(prefs.getHwcfDir());
        IO.ensureDir(prefs.getWmsDir());

        // The resource pack flag is copied into the engine wrapper before the bundled configs are
        // copied.
        MapEngineWrapper.resPackEnabled = MapApolloHawaii.isMapResPack();
        MapConfigHelper.getInstance().copyBundledConfigs(context);

        try {
            // Logger setup runs 100 ms later and the config update check 10 s later, both on the
            // main looper; the check is skipped when the cache was cleared at start.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoggerInit.init(context);
                }
            }, 100);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!clearCacheOnStart) {
                        MapConfigHelper.getInstance().checkConfigUpdate(context, prefs);
                    }
                }
            }, 10000);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }

        // Hands the provider bundle and the fallback downloader to the engine's offline map
        // loading.
        loadOfflineMap(providers, new FallbackTileDownloader());
        HWLog.log(1, "DMap", "version=5609");
    }

    @Override
    public void releaseRenderThread() {
        super.releaseRenderThread();
        // Removes every runnable still pending on the main handler, so neither delayed task from
        // initView fires after release.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created at construction, before initView posts to it, because field initializers run right
     * after the superclass constructor.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bundles the four providers; the getters read the fields when they are called, so the fields
     * declared below are set by then.
     */
    public MapDownloadTask
            providers = new MapDownloadTask() {
                @Override
                public StringSource getPathProvider() {
                    return pathProvider;
                }

                @Override
                public MapDownloadExecutor getTileDownloader() {
                    return tileDownloader;
                }

                @Override
                public BitmapProvider getBitmapProvider() {
                    return bitmapProvider;
                }

                @Override
                public MapDownloadExecutor getWmsDownloader() {
                    return wmsDownloader;
                }
            };

    /**
     * Maps the engine's generic StringSource slots onto directories: key is the WMS directory,
     * value the road data directory, title the statistics directory and description the cache
     * directory. getContext works in this initializer because field initializers run after
     * super(context).
     */
    StringSource pathProvider = new StringSource() {
        private Prefs prefs = Prefs.getInstance(getContext());

        @Override
        public String getKey() {
            return prefs.getWmsDir();
        }

        @Override
        public String getValue() {
            // LANNUAGE values 1 and 2 select sibling road data directories, so "/x/road/" becomes
            // "/x/road_eng/" or "/x/road_gat/", created if it is missing; any other value returns
            // the base directory.
            if (LANNUAGE == 1) {
                String rst = prefs.getRoadDataDir();

                if (rst.endsWith("/")) {
                    rst = rst.substring(0, rst.length() - 1);
                }
                rst += "_eng/";
                File f = new File(rst);
                if (!f.exists()) {
                    f.mkdir();
                }
                return rst;
            } else if (LANNUAGE == 2) {
                String rst = prefs.getRoadDataDir();

                if (rst.endsWith("/")) {
                    rst = rst.substring(0, rst.length() - 1);
                }
                rst += "_gat/";
                File f = new File(rst);
                if (!f.exists()) {
                    f.mkdir();
                }
                return rst;
            } else {
                return prefs.getRoadDataDir();
            }

        }

        @Override
        public String getTitle() {
            return prefs.getStatDataDir();
        }

        @Override
        public String getDescription() {
            return prefs.getHwcfDir();
        }
    };

    MapDownloadExecutor tileDownloader = new MapDownloadExecutor() {
        @Override
        public byte[] download(String reqUrl) {

            // Null requests yield null; absolute http or https URLs take the WMS path, and
            // everything else is treated as a relative tile path.
            if (reqUrl == null) {
                return null;
            }
            if (reqUrl.startsWith("https") || reqUrl.startsWith("http")) {
                return downloadWmsTile(reqUrl);
            }
            return downloadTile(reqUrl);
        }


    };

    /**
     * WMS requests always take the absolute-URL path.
     */
    MapDownloadExecutor wmsDownloader = new MapDownloadExecutor() {
        @Override
        public byte[] download(String reqUrl) {
            return downloadWmsTile(reqUrl);
        }


    };

    /**
     * Delegates to the traffic data downloader singleton; any exception is printed and turned into
     * null, so the engine sees a plain miss.
     */
    private static class FallbackTileDownloader implements MapDownloadExecutor {
        @Override
        public byte[] download(String s) {
            try {
                return TrafficDataDownloader.getInstance().download(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    BitmapProvider bitmapProvider = new BitmapProvider() {
        @Override
        public Bitmap getBitmap(String text) {
            // A negative resource id means the name refers to a file or an asset rather than an
            // app resource.
            int resId = getResourceId(text);
            Bitmap bitmap = null;
            String file;
            if (resId < 0) {
                file = getFileName(text);
            } else {
                file = Integer.toString(resId);
            }
            // Lookup order is the renderer's cache, then the shared map cache, then disk or
            // resources.
            bitmap = FrameRenderer.getCachedBitmap(text);

            if (bitmap == null) {
                bitmap = MapUtil.bimMapCach.get(text);
                // A recycled bitmap in the shared cache is evicted and treated as a miss.
                if (bitmap != null && bitmap.isRecycled()) {
                    MapUtil.bimMapCach.remove(text);
                    bitmap = null;
                }
            }

            // An OutOfMemoryError while decoding is swallowed, and null is returned.
            if (bitmap == null) {
                try {
                    if (resId < 0) {
                        // For files, the derived name is used for the asset lookups and the
                        // original text for the cache-directory path.
                        bitmap = loadBitmap(getContext(), file, text);
                    } else {
                        bitmap = MapUtil.decodeBitmapFromRes(getContext(), resId);
                    }
                } catch (OutOfMemoryError e) {
                }
            }
            return bitmap;
        }
    };
}
