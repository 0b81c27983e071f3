/*
 * Keeps one shared cache of road-linkage responses for recently queried points, and fetches new
 * ones from the recall-info HTTP service. init reads tuning values once from a remote feature
 * toggle. requestLinkageData first scans the cache under a read lock for a stored query point
 * within linkValidDis and returns that response at once; on a miss it posts a network request to
 * the net thread and returns null. A successful fetch is parsed with Gson, handed to the caller's
 * callback, then written to the cache under the write lock, which trims the cache to linkSaveCount
 * entries, oldest first.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.geo.AddressWrapper;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.geo.GeoAddressManager;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LinkageDataModel implements ILinkageDataModel {
    private static final String UPATE_TAG = "LinkageData";

    /**
     * Volatile so isInit on another thread sees the value written at the end of init.
     */
    public volatile boolean initialized;

    // apollo参数
    public int radius = 30;
    public int maxNum = 10;
    public int linkExpireTime = 86400;
    public int linkValidDis = 50;
    /**
     * Upper bound on cached responses, enforced after each insert; with 0, even the response just
     * stored is removed again.
     */
    public int linkSaveCount = 10;

    /**
     * Guards linkageCache, which is a plain LinkedHashMap: lookups in requestLinkageData take the
     * read lock, while inserts and trimming in the success callback take the write lock.
     */
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Insertion-ordered, so iteration visits the oldest entries first; both the distance scan and
     * the trim depend on that order.
     */
    public final LinkedHashMap<LinkKey, LinkageResponse> linkageCache = new LinkedHashMap<>();
    public final Gson gson = new Gson();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, under the
     * JVM's class-initialization guarantee.
     */
    public static class Holder {
        public static final LinkageDataModel INSTANCE = new LinkageDataModel();
    }

    public static LinkageDataModel getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(@NonNull Context ctx) {
        // Repeat calls stop here, so the toggle is read only until one call reaches the end.
        if (initialized){
            return;
        }
        // When the toggle allows, a parameter missing from the experiment becomes 0 rather than
        // its field default; when it does not allow, all defaults stay.
        IToggle apolloToggle = Apollo.getToggle("map_locsdk_loc_strategy_config");
        if (apolloToggle.allow()) {
            radius = apolloToggle.getExperiment().getIntParam("radius", 0);
            maxNum = apolloToggle.getExperiment().getIntParam("max_num", 0);
            linkExpireTime = apolloToggle.getExperiment().getIntParam("link_expire_time", 0);
            linkValidDis = apolloToggle.getExperiment().getIntParam("link_valid_dis", 0);
            linkSaveCount = apolloToggle.getExperiment().getIntParam("link_save_count", 0);

            Utils.logForLcyDebugAndForceBamai(UPATE_TAG + " initApollo, mRadius:" + radius + ", mMaxNum:" + maxNum +
                    ", mLinkExpireTime:" + linkExpireTime + ", mLinkValidDis:" + linkValidDis +
                    ", mLinkSaveCount:" + linkSaveCount);
        } else {
            Utils.logForLcyDebugAndForceBamai(UPATE_TAG + " initApollo, toggle is not allow !!!");
        }

        initialized = true;
    }

    @Override
    public boolean isInit(){
        return initialized;
    }

    @Override
    public LinkageResponse requestLinkageData(double lat, double lng,
                                              @Nullable LinkageDataCallback callback)  {

        // Uses the current radius and maxNum fields, so the result depends on whether init has run
        // yet.
        return requestLinkageData(lat, lng, radius, maxNum, callback);
    }

    @Override
    public LinkageResponse requestLinkageData(double lat, double lng, int radius, int maxNum,
                                              @Nullable LinkageDataCallback callback) {
        // The key holds the request parameters; it is used both to build the URL and as the cache
        // key for the response.
        LinkKey key = new LinkKey();
        key.lat = lat;
        key.lng = lng;
        key.radius = radius;
        key.maxNum = maxNum;

        LinkageResponse resp = null;

        final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
        try {
            readLock.lock();
            Set<LinkKey> keySet = linkageCache.keySet();
            // Takes the first cached entry, in insertion order, whose query point lies within
            // linkValidDis of the new point; stored radius and maxNum are not compared. Example:
            // with linkValidDis 50, an older point 30 away wins even if a nearer one was stored
            // later.
            for (LinkKey temp : keySet) {
                if(temp == null){
                    continue;
                }
                double dis = EvilTransform.calcDistance(lng, lat, temp.lng, temp.lat);
                if (dis <= linkValidDis) {
                    resp = linkageCache.get(temp);
                    break;
                }
            }
        } catch (Exception e) {
            // An exception during the scan is only logged; resp stays null and the method goes on
            // to the network path.
            logDebug("getAvailableCacheRes. e:" + e.getMessage());
        } finally {
            readLock.unlock();
        }

        if(resp != null){
            Utils.logForLcyDebug(UPATE_TAG + " requestLinkageData, getAvailableCacheRes ok, point:" + lat + "," + lng);
            return resp;
        }

        Utils.logForLcyDebug(UPATE_TAG + " requestLinkageData, getAvailableCacheRes no, go to net:" + lat + "," + lng);

        // The fetch runs on the net thread and this call returns null at once, so a caller with no
        // callback gets nothing from a miss except the cache fill.
        ThreadDispatcher.getNetThread().post(new Runnable() {
            @Override
            public void run() {
                // Wraps the caller's callback so that a success is also cached; both methods run
                // on the net thread.
                LinkageDataCallback listener = new LinkageDataCallback() {
                    @Override
                    public void onSuccess(@NonNull LinkKey key, @NonNull LinkageResponse response) {
                        // The caller is notified before the cache write, so a requestLinkageData
                        // issued from inside onSuccess can still miss this response.
                        if(callback != null){
                            callback.onSuccess(key, response);
                        }

                        final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
                        try {
                            writeLock.lock();
                            // LinkKey keeps identity equality, so each put adds a new entry even
                            // for a point that is already cached.
                            linkageCache.put(key, response);

                            // drop the oldest entries beyond the configured cache size
                            int remainCount = linkageCache.size() - linkSaveCount;
                            // Example: with linkSaveCount 10 and 11 entries after the put,
                            // remainCount is 1 and the iterator removes only the eldest entry.
                            if (remainCount > 0) {
                                Iterator<Map.Entry<LinkKey, LinkageResponse>> iterator = linkageCache.entrySet().iterator();
                                while (remainCount > 0 && iterator.hasNext()) {
                                    iterator.next();
                                    iterator.remove();
                                    remainCount--;
                                }
                            }
                        } catch (Exception e) {
                            logDebug("requestLinkageData. onSuccess, e:" + e.getMessage());
                        } finally {
                            writeLock.unlock();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if(callback != null){
                            callback.onError(error);
                        }
                    }
                };

                // Reported through onError, so the caller sees a failure and not a silent drop.
                if (!NetUtils.isInited()) {
                    Utils.logForLcyDebugAndForceBamai(UPATE_TAG + " getLinkageResponse, NetUtils is not init !!!");
                    listener.onError("NetUtils-not-init");
                    return;
                }

                String url = JoinRecallinfoUrl(key.lat, key.lng, key.radius, key.maxNum);

                try {
                    NetUtils.HttpResponse httpResponse = NetUtils.get(url);
                    logDebug("LinkageData getLinkageResponse, url:" + url + ", httpResponse:" + httpResponse);
                    // Only status 200 with a parsed body whose errno is 0 counts as success. Any
                    // other status, a null parse or a non-zero errno goes to onError with its own
                    // reason string.
                    if (httpResponse.statusCode == 200) {
                        LinkageResponse linkageResponse = gson.fromJson(httpResponse.body, LinkageResponse.class);
                        if (linkageResponse == null || linkageResponse.errno != 0) {
                            listener.onError("net-linkageResponse-wrong");
                            logDebug("LinkageData getLinkageResponse, linkageResponse is wrong:" + linkageResponse);
                            return;
                        }

                        // Keeps the raw body text; the field is transient, so Gson left it unset
                        // during parsing.
                        linkageResponse.jsonData = httpResponse.body;

                        listener.onSuccess(key ,linkageResponse);
                    } else {
                        listener.onError("net-statusCode-" + httpResponse.statusCode);
                    }
                }catch (Exception e){
                    // Network and JSON exceptions end up here and are reported with the exception
                    // text.
                    logDebug("getLinkageResponse, e:" + e.getMessage());
                    listener.onError("net-linkageResponse-e:" + e);
                }
            }
        });

        // A miss always yields null; the data arrives only through the callback.
        return null;
    }

    /**
     * One request's point and parameters; toKeyStr joins all four values into a string, which this
     * code uses only in toString.
     */
    public static class LinkKey{
        public double lat;
        public double lng;
        public int radius;
        public int maxNum;

        public String toKeyStr() {
            return "LOCSDK_PREFS_LINKAGE_DATA_" + lat + "_" + lng + "_" + radius + "_" + maxNum;
        }

        @Override
        public String toString() {
            return toKeyStr();
        }
    }

    public static void logDebug(String msg){
        Utils.logForLcyDebugAndForceBamai(UPATE_TAG + " " + msg);
    }

    /**
     * Each argument is rendered with String.valueOf, so a null argument appears as the text null
     * in the query.
     */
    public static String JoinRecallinfoUrl(Object lat, Object lng, Object radius, Object maxNum){
        GeoAddressManager addressManager = GeoAddressManager.sInstance;
        AddressWrapper lastAddressWrapper;
        int cityId;
        // The city id comes from the geo manager's last resolved address when both exist;
        // otherwise 1 is sent.
        if (addressManager != null && (lastAddressWrapper = addressManager.mLastAddressWrapper) != null) {
            cityId = lastAddressWrapper.getCityId();
        } else {
            cityId = 1;
        }

        String baseurl = "https://map.example/mapapi/recallinfo?product_id=666&acc_key="
                + "YOUR_ACC_KEY" +
                "&app_version=" + WsgSecInfo.appVersionName() +
                "&platform=2" +
                "&app_id=" + WsgSecInfo.packageName() +
                "&map_type=dmap" +
                "&coordinate_type=gcj02" +
                "&requester_type=1" +
                "&lang=zh-CN" + "&city_id=" +
                cityId
                + "&request_scene=recall_linkage";

        StringBuilder url = new StringBuilder(baseurl);
        url.append("&lat=").append(String.valueOf(lat));
        url.append("&lng=").append(String.valueOf(lng));
        url.append("&radius=").append(String.valueOf(radius));
        url.append("&max_num=").append(String.valueOf(maxNum));

        return url.toString();
    }

}
