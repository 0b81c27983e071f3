/*
 * Fetches and caches crossing enlargement pictures. preloadCache builds a request for each
 * parameter on a background MapTask and queues it on a MapDownloadManager. That manager calls back
 * into this class both to perform the HTTP transfer (the download methods) and to deliver the
 * result (onData). onData routes the bytes by request type: decoded bitmaps go to a single-bitmap
 * cache, raw payloads go to the enlarge-data store, webp images go to a file-backed cacher, and
 * vector payloads are first handed to the engine callback on the main thread and stored only if it
 * accepts them. clearMemCache cancels the task, drops pending main-thread posts and releases the
 * download manager, after which preloadCache queues nothing.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb.EnlargeMapResponse;
import com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb.EnlargeCodeInfo;
import com.didi.hawiinav.v2.pb.order_route_api_proto.CrossServerRequest;
import com.didi.hawiinav.v2.pb.order_route_api_proto.EnlargePic;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NewVecEnlargeInfoV3;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NewVecEnlargeInfoV4;
import com.didi.hawiinav.v2.pb.order_route_api_proto.RasterEnlargePic;
import com.didi.hawiinav.v2.pb.order_route_api_proto.VecEnlargeInfoV1;
import com.didi.hawiinav.v2.pb.order_route_api_proto.VecEnlargePicMixReq;
import com.didi.hawiinav.v2.pb.order_route_api_proto.VecEnlargePicMixRes;
import com.didi.hawiinav.v2.pb.order_route_api_proto.VectorEnlargePicReq;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.common.FileStore;
import com.didi.map.constant.NavUrls;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.map.core.download.MapDownloadListener;
import com.didi.map.core.download.MapDownloadManager;
import com.didi.map.outer.map.MapView;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.util.CrashTryCatcher;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okio.ByteString;

/**
 * Acts as its own download executor and download listener, so every request queued on
 * mDownloadManager comes back through download() and then onData()/onFail().
 */
public class CrossingWebpManager implements CrossingPictureManager, MapDownloadListener,
        MapDownloadExecutor {
    /**
     * File-backed webp cache plus the keyed enlarge-data store used by operateEnlargeMapData and
     * the vector branches of onData.
     */
    public final EnlargementWebpCacher enlargeWebpCacher;
    /**
     * Holds the bitmaps decoded from type-3 downloads; read back through getFromSingleCache.
     */
    public final SingleBitmapCache singleBitmapCache;
    /**
     * Set to null by clearMemCache; preloadCache reads it into a local and queues nothing once it
     * is null.
     */
    public MapDownloadManager mDownloadManager;
    /**
     * The currently running preload task; cleared in onPostExecute so clearMemCache only cancels a
     * task that has not finished.
     */
    public MapTask<Void, Void, Void> mTask;
    /**
     * Notified only for version-4 vector data, after that data has been saved.
     */
    public CrossDownloadListener mCrossDownloadListener;
    public NavigationContext mContext;
    /**
     * Raw map from request key to an Integer cache type, filled by the type-16 branch of onData
     * with 1, 5 or 17 and read by fetchMutilVecEnlargeCacheType.
     */
    public final HashMap enlargeCacheTypes = new HashMap();

    /**
     * Main-thread handler; engine callbacks and cache saves for vector data are posted here, and
     * clearMemCache removes every pending post.
     */
    @NonNull
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wires the download manager back to this instance before any request can be queued, then sets
     * up both caches.
     */
    public CrossingWebpManager(NavigationContext context) {
        this.mContext = context;
        mDownloadManager = new MapDownloadManager();
        mDownloadManager.setDownloadExecutor(this);
        mDownloadManager.setDownloadListener(this);
        singleBitmapCache = new SingleBitmapCache();
        String cacheAbsPath = context.getCacherRootPath();
        // The webp store lives in an "enlargewebp" folder under the context's cache root, with a
        // limit of 50L * 1024 * 1024 = 52,428,800 bytes.
        FileStore webpStore = new FileStore(cacheAbsPath + "/" + "enlargewebp", 50L * 1024 * 1024);
        enlargeWebpCacher = new EnlargementWebpCacher(webpStore, 6);
    }
    @Override
    public synchronized void clearMemCache() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        // Passing null removes every callback and message on this handler, including the Runnables
        // posted by onData.
        mHandler.removeCallbacksAndMessages(null);
        if (mDownloadManager != null) {
            mDownloadManager.stop();
            mDownloadManager = null;
        }

        // Clears both the in-memory bitmaps and the keyed enlarge data; what stays in the file
        // store depends on EnlargementWebpCacher.
        enlargeWebpCacher.clearMemCache();
        enlargeWebpCacher.clearEnlargeData();
    }
    @Override
    public int fetchMutilVecEnlargeCacheType(String key) {
        Integer type = (Integer) enlargeCacheTypes.get(key);
        return type == null ? -1 : type.intValue();
    }

    @Override
    public synchronized Bitmap getFromCache(CrossingPictureParam param) {
        if (StringUtil.isEmpty(param.key)) {
            return null;
        }
        Bitmap bmp = enlargeWebpCacher.get(param.key);
        return bmp;
    }

    @Override
    public synchronized Bitmap getFromMemCache(CrossingPictureParam param) {
        if (StringUtil.isEmpty(param.key)) {
            return null;
        }
        final Bitmap bitmap = enlargeWebpCacher.getFromMemCache(param.key);
        return bitmap;
    }

    @Override
    public Bitmap getFromSingleCache(CrossingPictureParam param) {
        return singleBitmapCache.getBitmap(param.key);
    }
    @Override
    public void onFail(String key) {
        HWLog.i("CrossingWebpManager", "VecEnlarge：" + key + "download failed");
    }


    @Override
    public void onCancel(String key) {

    }
    @Override
    public void onData(final String key, final byte[] data, final int type) {
        if (data == null) {
            return;
        }
        // Decodes the image right away; an OutOfMemoryError is swallowed, so the key simply stays
        // uncached.
        if (type == 3) {
            HWLog.i("CrossingWebpManager", "streetViewOfDest: " + key + ", download successful");
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                singleBitmapCache.setBitmap(key, bitmap);
            } catch (OutOfMemoryError ex) {
            }
            return;
        }
        // Stores the raw bytes undecoded; preloadCache checks this store through
        // operateEnlargeMapData before queuing a type-4 request again.
        if (type == 4) {
            HWLog.i("CrossingWebpManager", "streetViewOfBoardingPoint: " + key + ", download successful");
            EnlargementWebpCacher.EnlargeCache enlargeCache = new EnlargementWebpCacher.EnlargeCache();
            enlargeCache.data = data;
            enlargeWebpCacher.saveEnlargeData(key, enlargeCache);
            return;
        }

        if (type == 16) {
            // The mixed response wraps an EnlargeMapResponse whose version decides how the data is handled
            try {
                // An IOException from this parse or from the inner parse below is caught at the
                // end of the branch and only logged.
                VecEnlargePicMixRes response = new Wire().parseFrom(data, VecEnlargePicMixRes.class);

                // The outer envelope must carry ret 0 and a non-empty payload before the inner
                // EnlargeMapResponse is parsed.
                if (response.ret != 0 || response.data == null || response.data.size() == 0) {
                    HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|ora_res_failed"
                            + "|ora_ret="+response.ret
                            + "|ora_msg=" + response.msg
                            +"|data=" + (response.data == null ? "null" : String.valueOf(response.data.size())));
                    return;
                }

                EnlargeMapResponse enlargeMapResponse = new Wire().parseFrom(response.data.toByteArray(), EnlargeMapResponse.class);
                // Even a valid envelope is dropped when the inner map is missing or its ret_code
                // is nonzero.
                if (enlargeMapResponse.enlargeMap == null || enlargeMapResponse.ret_code != 0) {
                    HWLog.i("CrossingWebpManager", "multiEnlarge|after_download"
                            + "|ora_ret=" + response.ret
                            + "|ora_msg=" + response.msg
                            + "|enlargeMap==null"
                            + "|ret_code=" + enlargeMapResponse.ret_code
                            + "|ret_message=" + enlargeMapResponse.ret_msg);
                    return;
                }

                HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|success"
                        + "|key=" + key
                        + "|ora_ret=" + response.ret
                        + "|ora_msg=" + response.msg
                        + "|ret_code=" + enlargeMapResponse.ret_code
                        + "|ret_message=" + enlargeMapResponse.ret_msg
                        + "|enlarge_version=" + enlargeMapResponse.enlargeMap.enlarge_version);

                // The server chooses the enlarge version; each handled case records a cache type
                // under the key so callers can later ask which kind of data to expect.
                switch (enlargeMapResponse.enlargeMap.enlarge_version) {
                    case RasterPic:
                        // Type 1 is recorded before the two images are even requested. Those
                        // images are queued as type-1 downloads with the webp suffix, so their
                        // bytes come back through the final else branch of onData.
                        enlargeCacheTypes.put(key, 1);
                        String raterBackUrl = enlargeMapResponse.enlargeMap.raster_pic.get(0).bkPicUrl;
                        String raterArrowUrl = enlargeMapResponse.enlargeMap.raster_pic.get(0).arrowPicUrl;
                        // For example, a background URL "u" becomes
                        // "u?type=hwebp&os=Android&uid=<uid>&ver=<version>", and onData later
                        // saves it under "u".
                        raterBackUrl = buildWebpUrl(raterBackUrl,
                                this.mContext.getNavigationFlag().getUid(),
                                this.mContext.getNavigationFlag().getClientVersion());
                        raterArrowUrl = buildWebpUrl(raterArrowUrl,
                                this.mContext.getNavigationFlag().getUid(),
                                this.mContext.getNavigationFlag().getClientVersion());
                        mDownloadManager.addRequest(raterBackUrl, 1);
                        mDownloadManager.addRequest(raterArrowUrl, 1);
                        break;
                    case VecPicVersion_3:
                        // Type 5 is recorded before the payload checks, so it stays set even when
                        // the checks below return early.
                        enlargeCacheTypes.put(key, 5);
                        if (enlargeMapResponse.enlargeMap.vec_pic_3.isEmpty()) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|vec_pic_3_is_empty");
                            return;
                        }
                        if (enlargeMapResponse.enlargeMap.vec_pic_3.get(0).binary_data == null) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|vec_pic_3_0_binary_data_null");
                            return;
                        }

                        // Only the first vector picture in the list is used.
                        final byte[] bs = enlargeMapResponse.enlargeMap.vec_pic_3.get(0).binary_data.toByteArray();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread; the bytes are stored only if the engine
                                // accepts them, so rejected data never reaches the cache.
                                boolean bSetRes = mContext.getEngineCallback().onSetVecEnlargeData(key, bs, 5, false);
                                HWLog.i("CrossingWebpManager", String.format(Locale.CHINA, "multiEnlarge|after_download|save_to_cache|key=%s|type=%d|bytes_size=%d",
                                        key, 5, bs.length));

                                if (bSetRes) {
                                    EnlargementWebpCacher.EnlargeCache enlargeCache = new EnlargementWebpCacher.EnlargeCache();
                                    enlargeCache.data = bs;
                                    enlargeCache.type = 5;
                                    enlargeWebpCacher.saveEnlargeData(key, enlargeCache);
                                }
                            }
                        });
                        break;
                    case VecPicVersion_4:
                        // A disabled flag drops version-4 data before any type is recorded for the
                        // key.
                        if (!ApolloHawaii.USE_ENLARGE_V4) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|apollo_miss_return");
                            return;
                        }
                        if (enlargeMapResponse.enlargeMap.vec_pic_4.isEmpty()) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|vec_pic_4_is_empty");
                            return;
                        }
                        if (enlargeMapResponse.enlargeMap.vec_pic_4.get(0).binary_data == null) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|vec_pic_4_0_binary_data_null");
                            return;
                        }

                        final byte[] bs_V4 = enlargeMapResponse.enlargeMap.vec_pic_4.get(0).binary_data.toByteArray();
                        // Unlike version 3, the data is validated here on the download thread, and
                        // type 17 is recorded only after every check has passed.
                        if (!MapView.checkEnlargeV4DataValid(bs_V4)) {
                            HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|vec_pic_4_0_check_data_valid_false");
                            return;
                        }

                        enlargeCacheTypes.put(key, 17);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                HWLog.i("CrossingWebpManager", String.format(Locale.CHINA, "multiEnlarge|after_download|save_to_cache|key=%s|type=%d|bytes_size=%d|first_byte=%d",
                                        key, 17, bs_V4.length, bs_V4[0]));

                                // Version-4 data is saved without asking the engine, and the
                                // listener is called after the save, so it can read the data back
                                // from the store.
                                EnlargementWebpCacher.EnlargeCache enlargeCache = new EnlargementWebpCacher.EnlargeCache();
                                enlargeCache.data = bs_V4;
                                enlargeCache.type = 17;
                                enlargeWebpCacher.saveEnlargeData(key, enlargeCache);
                                if (mCrossDownloadListener != null) {
                                    mCrossDownloadListener.onDownloadFinish(key, bs_V4, 17);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                HWLog.i("CrossingWebpManager", "multiEnlarge|after_download" + "|failed"
                        + "|raw_data_size=" + data.length
                        + "|excpetion=" + Log.getStackTraceString(e));
            }
        }else {
            // Keys carrying the webp suffix came from buildWebpUrl; the suffix and all query
            // parameters after it are cut off, so the image is cached under the bare URL.
            if (key.contains("?type=hwebp")) {
                HWLog.i("CrossingWebpManager", "Enlarge:  " + key + ", download successful");
                enlargeWebpCacher.save(key.substring(0, key.indexOf("?type=hwebp")), data, false);
            } else {
                HWLog.i("CrossingWebpManager", "VecEnlarge:  " + type + "," + key + ", download successful");
                // Vector data for any other type is passed to the engine only when both the
                // context and its callback exist; otherwise it is dropped without a log of
                // failure.
                if (null != mContext && null != mContext.getEngineCallback()) {
                    HWLog.i("CrossingWebpManager", "isNewVec = true");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is fetched again on the main thread, and the bytes are
                            // cached together with their type only when the engine reports that it
                            // parsed them.
                            boolean bSetRes = mContext.getEngineCallback().onSetVecEnlargeData(key, data, type, false);
                            HWLog.i("CrossingWebpManager", "onSetVecEnlargeData res = " + bSetRes + "type = " + type);
                            if (bSetRes) {
                                EnlargementWebpCacher.EnlargeCache enlargeCache = new EnlargementWebpCacher.EnlargeCache();
                                enlargeCache.data = data;
                                enlargeCache.type = type;
                                enlargeWebpCacher.saveEnlargeData(key, enlargeCache);
                            } else {
                                HWLog.i("CrossingWebpManager", "parse vec data failed");
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public synchronized void preloadCache(final CrossingPictureParam[] paramList, boolean async, final int type) {
        mTask = new MapTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                // Read into a local once, so a clearMemCache during the loop does not swap the
                // manager mid-iteration.
                final MapDownloadManager downloadManager = mDownloadManager;
                if (downloadManager != null) {
                    for (CrossingPictureParam param : paramList) {
                        if (param == null || StringUtil.isEmpty(param.key)) {
                            continue;
                        }
                        // In this branch a missing callback, option or size returns from
                        // doInBackground and skips every remaining parameter, whereas the type-16
                        // branch below uses continue and only skips the current one.
                        if (type == 2) {
                            try {
                                final CarNavEngineCallback callback = mContext.getEngineCallback();
                                if (callback == null) {
                                    return null;
                                }

                                VecEnlargeReqOption option = callback.onGetVecEnlargeReqOption();
                                if (option == null) {
                                    return null;
                                }
                                // wh is indexed as [0] = width and [1] = height in every request
                                // built here.
                                if (null == option.wh) {
                                    HWLog.i("download vec", "whOfVec == null and return");
                                    return null;
                                }
                                HWLog.i("download vec", "req option = " + option + ", appVersion = " + HwMapGlobal.getAppVersion());
                                VectorEnlargePicReq.Builder builder = new VectorEnlargePicReq.Builder();
                                VectorEnlargePicReq request = builder.inLinks(param.inLinkIds)
                                        .outLinks(param.outLinkIds)
                                        .passLinks(param.passLinkIds)
                                        .interInLinks(param.interInLinks)
                                        .confusing_interInLinks(param.confusingInterInLinks)
                                        .version(5)
                                        .mapVersion(NavigationGlobal_V2.mapVersion == null ? "" : NavigationGlobal_V2.mapVersion)
                                        .phone(HwMapGlobal.getUid())
                                        .width(option.wh[0])
                                        .height(option.wh[1])
                                        .app_version(HwMapGlobal.getAppVersion())
                                        .biz_type(option.bizType)
                                        .build();
                                byte[] requestBytes = request.toByteArray();
                                // A flag chooses between two vector endpoints; the request body is
                                // the same either way.
                                boolean bUse = ApolloHawaii.isUseNewVecUrl;
                                HWLog.i("hw-setVecEnlargeData", "ApolloHawaii.isUseNewVecUrl = " + bUse);
                                String vecUrl = bUse ? NavUrls.DiDiNewVecEnlargeUrl : NavUrls.DiDiVecEnlargeUrl;
                                // Queued with param.key rather than the URL as its key, so onData
                                // and the caches see the caller's key; exceptions from building or
                                // queuing are logged and the loop carries on.
                                downloadManager.addRequestIgnoreCache(param.key, vecUrl, requestBytes, type);
                            } catch (Exception e) {
                                CrashTryCatcher.logCrash(e);
                            }
                        } else if (type == 1 && getFromCache(param) == null) {
                            // The webp suffix added here is what later routes the response to the
                            // webp cacher in onData.
                            String requestUrl = buildWebpUrl(param.key, param.uid, param.clientVersion);
                            HWLog.i("nav", "download CrossingEnlarge：requestUrl = " + requestUrl);
                            downloadManager.addRequest(requestUrl, type);
                        } else if (type == 3 && getFromCache(param) == null) {
                            HWLog.i("streetViewOfDest", "download streetViewOfDest: requestUri=" + param.key);
                            downloadManager.addRequest(param.key, type);
                        } else if (type == 4 && operateEnlargeMapData(param.key, true) == null) {
                            HWLog.i("streetViewOfBoardingPoint", "download streetViewOfBoardingPoint: requestUri=" + param.key);
                            downloadManager.addRequest(param.key, type);
                        } else if (type == 5) {
                            HWLog.i("nav",  "download vec2: " + paramList[0].key + ", bitmap:" + getFromCache(param));
                            final CarNavEngineCallback callback = mContext.getEngineCallback();
                            if (callback == null) {
                                HWLog.i("CrossingWebpManager", "engineCallback null");
                                return null;
                            }
                            VecEnlargeReqOption option = callback.onGetVecEnlargeReqOption();
                            if (option == null) {
                                return null;
                            }
                            if (null == option.wh) {
                                return null;
                            }
                            // A type-5 entry must be a CrossingPictureParam_V2, since its v3 link
                            // fields are read directly.
                            CrossingPictureParam_V2 param_v2 = (CrossingPictureParam_V2) param;
                            CrossServerRequest.Builder builder = new CrossServerRequest.Builder();
                            CrossServerRequest request = builder.inlink(param_v2.in_link_id_v3)
                                    .outlink(param_v2.out_link_id_v3)
                                    .passlinks(param_v2.passLinkIds)
                                    .extend_inlinks(param_v2.extend_inLinkIds_v3)
                                    .extend_outlinks(param_v2.extend_outLinkIds_v3)
                                    .multi_inter_ins(param_v2.multi_inter_ins_v3)
                                    .multi_inter_outs(param_v2.multi_inter_outs_v3)
                                    .exit_link_ids(param_v2.exit_link_ids_v3)
                                    .type(param_v2.type)
                                    .width(option.wh[0])
                                    .height(option.wh[1])
                                    .version(5)
                                    .biz_type(option.bizType)
                                    .uid(HwMapGlobal.getUid())
                                    .map_version(NavigationGlobal_V2.mapVersion)
                                    .app_version(HwMapGlobal.getAppVersion())
                                    .build();
                            byte[] requestBytes = request.toByteArray();
                            String url = "https://api.map.example/map/crossmap";
                            // Posted with type 5, so the response takes the vector branch of
                            // onData and is stored only if the engine accepts it.
                            downloadManager.addRequestIgnoreCache(param.key, url, requestBytes, type);
                        } else if (type == 16) {
                            // A type-16 entry must be a CrossingPictureMultiEnlargeParam; one
                            // request carries raster, v1, v3 and v4 descriptions, and the server
                            // picks which version to return.
                            CrossingPictureMultiEnlargeParam enlargeParam = (CrossingPictureMultiEnlargeParam) param;
                            HWLog.i("CrossingWebpManager", "multiEnlarge|behaviour|download_begin|key=" + enlargeParam.key);

                            final CarNavEngineCallback callback = mContext.getEngineCallback();
                            if (callback == null) {
                                continue;
                            }
                            VecEnlargeReqOption option = callback.onGetVecEnlargeReqOption();
                            if (option == null) {
                                continue;
                            }
                            if (null == option.wh) {
                                continue;
                            }
                            EnlargePic.Builder enlargePicBuilder = new EnlargePic.Builder();
                            RasterEnlargePic.Builder rasterEnlargePicBuilder = new RasterEnlargePic.Builder();

                            rasterEnlargePicBuilder.arrowPicUrl(enlargeParam.arrowPicUrl_v4);
                            rasterEnlargePicBuilder.bkPicUrl(enlargeParam.bkPicUrl_v4);
                            RasterEnlargePic rasterEnlargePic = rasterEnlargePicBuilder.build();
                            enlargePicBuilder.rasterEnlargePic(rasterEnlargePic);

                            // The v1 block reuses the same link fields as the type-2 request, with
                            // version 5.
                            VecEnlargeInfoV1.Builder vecEnlargeInfoV1Builder = new VecEnlargeInfoV1.Builder();
                            vecEnlargeInfoV1Builder.inLinkIds(enlargeParam.inLinkIds);
                            vecEnlargeInfoV1Builder.outLinkIds(enlargeParam.outLinkIds);
                            vecEnlargeInfoV1Builder.passLinkIds(enlargeParam.passLinkIds);
                            vecEnlargeInfoV1Builder.nextInterInLinks(enlargeParam.interInLinks);
                            vecEnlargeInfoV1Builder.confusingInterLinks(enlargeParam.confusingInterInLinks);
                            vecEnlargeInfoV1Builder.version(5);
                            VecEnlargeInfoV1 vecEnlargeInfoV1 = vecEnlargeInfoV1Builder.build();
                            enlargePicBuilder.vecEnlargeInfoV1(vecEnlargeInfoV1);

                            // The v3 block is tagged version 6 and the v4 block version 2,
                            // independent of the version 5 used in the v1 block.
                            NewVecEnlargeInfoV3.Builder vecEnlargeInfoV3Builder = new NewVecEnlargeInfoV3.Builder();
                            vecEnlargeInfoV3Builder.inlink(enlargeParam.in_link_id_v3);
                            vecEnlargeInfoV3Builder.outlink(enlargeParam.out_link_id_v3);
                            vecEnlargeInfoV3Builder.passlinks(enlargeParam.pass_link_ids_v3);
                            vecEnlargeInfoV3Builder.extend_inlinks(enlargeParam.extend_inLinkIds_v3);
                            vecEnlargeInfoV3Builder.extend_outlinks(enlargeParam.extend_outLinkIds_v3);
                            vecEnlargeInfoV3Builder.multi_inter_ins(enlargeParam.multi_inter_ins_v3);
                            vecEnlargeInfoV3Builder.multi_inter_outs(enlargeParam.multi_inter_outs_v3);
                            vecEnlargeInfoV3Builder.exit_link_ids(enlargeParam.exit_link_ids_v3);
                            vecEnlargeInfoV3Builder.version(6);
                            NewVecEnlargeInfoV3 vecEnlargeInfoV3 = vecEnlargeInfoV3Builder.build();
                            enlargePicBuilder.vecEnlargeInfoV3(vecEnlargeInfoV3);


                            NewVecEnlargeInfoV4.Builder vecEnlargeInfoV4Builder = new NewVecEnlargeInfoV4.Builder();
                            vecEnlargeInfoV4Builder.links(enlargeParam.links_v4);
                            vecEnlargeInfoV4Builder.multi_inter_ins(enlargeParam.multi_inter_ins_v4);
                            vecEnlargeInfoV4Builder.multi_inter_outs(enlargeParam.multi_inter_outs_v4);
                            vecEnlargeInfoV4Builder.exit_link_ids(enlargeParam.exit_link_ids_v4);
                            List<EnlargeCodeInfo> codeInfoList_v4 = new ArrayList<>();
                            // Converts each local code entry to the protobuf EnlargeCodeInfo,
                            // boxing its type; an empty codes_v4 list gives an empty code list.
                            for (int i = 0; i < enlargeParam.codes_v4.size(); ++i) {
                                CrossingPictureMultiEnlargeParam.EnlargeCodeInfo codeInfo_v4 = enlargeParam.codes_v4.get(i);
                                codeInfoList_v4.add(new EnlargeCodeInfo(Integer.valueOf(codeInfo_v4.type),
                                        codeInfo_v4.assistType));
                            }
                            vecEnlargeInfoV4Builder.codes(codeInfoList_v4);
                            vecEnlargeInfoV4Builder.version(2);
                            NewVecEnlargeInfoV4 vecEnlargeInfoV4 = vecEnlargeInfoV4Builder.build();
                            enlargePicBuilder.vecEnlargeInfoV4(vecEnlargeInfoV4);

                            List<EnlargePic> enlargePics = new ArrayList<>();
                            enlargePics.add(enlargePicBuilder.build());

                            VecEnlargePicMixReq.Builder vecEnlargePicMixReqBuilder = new VecEnlargePicMixReq.Builder();
                            vecEnlargePicMixReqBuilder.orderId(option.orderId);
                            vecEnlargePicMixReqBuilder.bizType(option.bizType);
                            // A null uid or city is sent as 0; otherwise the string is parsed as a
                            // number.
                            vecEnlargePicMixReqBuilder.driverId(HwMapGlobal.getUid() == null ? 0 : Long.valueOf(HwMapGlobal.getUid()));
                            vecEnlargePicMixReqBuilder.cityId(HwMapGlobal.getUrbo() == null ? 0 : Integer.valueOf(HwMapGlobal.getUrbo()));
                            vecEnlargePicMixReqBuilder.map_version(NavigationGlobal_V2.mapVersion);
                            vecEnlargePicMixReqBuilder.enlarge_pic(enlargePics);
                            vecEnlargePicMixReqBuilder.width(option.wh[0]);
                            vecEnlargePicMixReqBuilder.height(option.wh[1]);

                            VisitorInfo.Builder visitorInfoBuilder = new VisitorInfo.Builder();
                            visitorInfoBuilder.OS(enumOSType.Android);
                            // IMEI and phone number are always sent empty; a null token or app
                            // version becomes an empty string.
                            visitorInfoBuilder.imei("");
                            visitorInfoBuilder.phoneNum("");
                            visitorInfoBuilder.token(HwMapGlobal.getToken() == null ? "" : HwMapGlobal.getToken());
                            visitorInfoBuilder.didiVersion(HwMapGlobal.getAppVersion() == null ? "" : HwMapGlobal.getAppVersion());

                            vecEnlargePicMixReqBuilder.visitorInfo(visitorInfoBuilder.build());

                            VecEnlargePicMixReq requestIdl = vecEnlargePicMixReqBuilder.build();

                            byte[] requestBytes = requestIdl.toByteArray();
                            String url = NavUrls.DiDiNewVecEnlargeUrlV4;
                            // Queued with type 16 so the response is unwrapped by the
                            // mixed-response branch of onData.
                            downloadManager.addRequestIgnoreCache(enlargeParam.key, url, requestBytes, 16);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Clearing mTask on completion keeps clearMemCache from cancelling a task that has
                // already finished.
                super.onPostExecute(aVoid);
                mTask = null;
            }
        };
        // Started right away; because the method is synchronized, mTask is assigned before any
        // other synchronized call can see it.
        mTask.execute();
    }

    @Override
    public void setCrossDownloadListener(CrossDownloadListener listener) {
        mCrossDownloadListener = listener;
    }

    @Override
    public void setNavigationContext(NavigationContext navigationContext) {
        mContext = navigationContext;
    }

    @Override
    public byte[] download(String url) {
        NetUtil.NetResponse response = null;
        try {
            response = NetUtil.doGet(url);
            if (response != null) {
                return response.bytResponse;
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public byte[] download(String url, byte[] request) {
        NetUtil.NetResponse response = null;
        try {
            response = NetUtil.doPost(url, request);
            if (response != null) {
                return response.bytResponse;
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    @Nullable
    public EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String key, boolean isGetOperation) {
        if (isGetOperation) {
            return enlargeWebpCacher.getEnlargeData(key);
        } else {
            return enlargeWebpCacher.removeEnlargeData(key);
        }
    }

    /**
     * Appends the webp marker and client query parameters. For example, url "p", uid "7" and
     * version "2" give "p?type=hwebp&os=Android&uid=7&ver=2". A null uid or version is appended as
     * the text "null", since StringBuilder.append does that for a null String.
     */
    public static String buildWebpUrl(String url, String uid, String clientVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(url)
                .append("?type=hwebp&")
                .append("os=Android&")
                .append("uid=")
                .append(uid)
                .append("&ver=")
                .append(clientVersion);

        return sb.toString();
    }
}
