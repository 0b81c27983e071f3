/*
 * Gathers helpers for real-picture pickup points: two bitmap clippers, a builder for the
 * picture-info request, launchers for the guide web page and the photo gallery, and analytics
 * calls with a throttle. The request builder and the gallery launcher both read the pickup guide
 * info inside each RpcPoi's extend_info and the last known device location. The show-event tracker
 * shares one static timestamp, lastTrackTime, with isFastRealPicTrackSw, which updates it on every
 * call.
 */
package com.didi.map.synctrip.departure.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.utils.DayNightManager;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.scene.PoiInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 实勘点气泡工具
 */
public class RealPicUtil {

    /**
     * Returns a square of side min(width, height) holding an anti-aliased circle of the source;
     * SRC_IN keeps source pixels only where the circle was drawn. The source is drawn unscaled at
     * the origin, so a 200x100 bitmap gives a 100x100 result showing its left 100x100 part inside
     * the circle. Returns null for a null source.
     */
    public static Bitmap createCircleImage(Bitmap source) {
        if (source == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int width = source.getWidth();
        int height = source.getHeight();

        int imageSize = Math.min(width, height);
        Bitmap target = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        float r = imageSize / 2;
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Copies the bitmap into a same-sized ARGB_8888 output with corners of radius pendingRadius
     * cut away: an opaque round rect is drawn first as a mask, and SRC_IN then keeps the bitmap
     * only inside it.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pendingRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pendingRadius, pendingRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns null when any argument is null or the POI list is empty; otherwise fills fixed
     * request fields, order and user identity, language and the last known location. Only POIs
     * carrying base_info, extend_info and pickupGuideInfo become PoiInfo entries, so the returned
     * list can be empty even for a non-empty input.
     */
    @Nullable
    public static SceneInfoParam getSceneParamForPicInfo(SyncTripCommonInitInfo commonInitInfo, SyncTripOrderProperty orderProperty, ArrayList<RpcPoi> mDepartureRpcPois, Context context) {
        if (commonInitInfo == null || orderProperty == null || context == null || mDepartureRpcPois == null || mDepartureRpcPois.isEmpty()) {
            PoiBaseLog.i("RealPicUtil", "getSceneParamForPickupPic return null");
            return null;
        }
        SceneInfoParam sceneInfoParam = new SceneInfoParam();
        // 业务线
        sceneInfoParam.productid = orderProperty.bizType;
        sceneInfoParam.accKey = orderProperty.accKey;
        sceneInfoParam.accessKeyId = orderProperty.access_key_id;
        // 用户ID
        sceneInfoParam.passengerId = commonInitInfo.getUserId();
        sceneInfoParam.token = orderProperty.token;
        sceneInfoParam.requesterType = "1";
        sceneInfoParam.requestScene = "get_pic_info"; // 这个场景写死
        // 地图类型
        sceneInfoParam.mapType = "dmap";
        sceneInfoParam.coordinateType = "gcj02"; // 这个字段传gcj
        // 当前地址定位点
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
            currentAddress.lat = location.getLatitude();
            currentAddress.lng = location.getLongitude();
            sceneInfoParam.currentAddress = currentAddress;
        }
        sceneInfoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        // 地图上各个点的信息
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        for (RpcPoi rpcPoi : mDepartureRpcPois) {
            if (rpcPoi.base_info != null && rpcPoi.extend_info != null && rpcPoi.extend_info.pickupGuideInfo != null) {
                PoiInfo temp = new PoiInfo();
                temp.poi_id = rpcPoi.base_info.poi_id;
                temp.cityId = rpcPoi.base_info.city_id;
                temp.eswId = rpcPoi.base_info.esw_id;
                temp.lat = rpcPoi.base_info.lat;
                temp.lng = rpcPoi.base_info.lng;
                temp.displayName = rpcPoi.base_info.displayname;
                temp.cameraLat = rpcPoi.extend_info.pickupGuideInfo.cameraLat;
                temp.cameraLng = rpcPoi.extend_info.pickupGuideInfo.cameraLng;
                temp.headingAngle = rpcPoi.extend_info.pickupGuideInfo.headingAngle;
                temp.pitchAngle = rpcPoi.extend_info.pickupGuideInfo.pitchAngle;
                temp.mapLabelLng = rpcPoi.extend_info.pickupGuideInfo.mapLabelLng;
                temp.mapLabelLat = rpcPoi.extend_info.pickupGuideInfo.mapLabelLat;
                // A POI whose map label is exactly at 0,0 is marked poiType 1; every other POI
                // keeps the default poiType.
                if ((temp.mapLabelLat == 0 && temp.mapLabelLng == 0)) {
                    temp.poiType = 1;
                }
                poiInfos.add(temp);
            }
        }
        sceneInfoParam.poiInfos = poiInfos;
        // 经纬度类型
        sceneInfoParam.jwReqType = 2;
        // 用户定位
        if (location != null) {
            sceneInfoParam.userLocLat = location.getLatitude();
            sceneInfoParam.userLocLng = location.getLongitude();
        }
        return sceneInfoParam;
    }

    /**
     * Opens the POI's pickup guide jumpUrl in the web page activity; nothing happens if any
     * argument, the guide info or the URL is missing. The intent is built with the view's context
     * but started from the given context.
     */
    public static void gotoGuideInfoPage(Context context, View v, RpcPoi rpcPoi) {
        if (context == null || v == null || rpcPoi == null) {
            return;
        }

        if (rpcPoi.extend_info == null || rpcPoi.extend_info.pickupGuideInfo == null || TextUtils.isEmpty(rpcPoi.extend_info.pickupGuideInfo.jumpUrl)) {
            return;
        }

        Intent intent = MapElementCommonUtil.getWebActivityIntent(Uri.parse(rpcPoi.extend_info.pickupGuideInfo.jumpUrl), v.getContext());
        context.startActivity(intent);
    }

    /**
     * Opens the photo gallery for the POI's pickup guide pictures, doing nothing when the context,
     * POI, guide info or picture list is missing. Callers must pass a non-null param and a POI
     * with base_info, since both are read directly. Photo URLs are passed in the order of the pics
     * list.
     */
    public static void gotoImageDetailPage(Context context, RpcPoi rpcPoi, ImageDetailPageParam param) {
        if (context == null || rpcPoi == null || rpcPoi.extend_info == null || rpcPoi.extend_info.pickupGuideInfo == null) {
            return;
        }
        if (CollectionUtil.isEmpty(rpcPoi.extend_info.pickupGuideInfo.pics)) {
            return;
        }
        // 构建param
        LiveViewParams liveViewParams = new LiveViewParams();
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            // isNight is set only when a last known location exists; otherwise the field keeps its
            // default.
            liveViewParams.isNight = DayNightManager.isNight(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        liveViewParams.mDriverId = param.userId;
        liveViewParams.mToken = param.token;
        liveViewParams.mRequesterType = param.requesterType;
        liveViewParams.mOrderId = "";
        // 起点名字
        liveViewParams.mStartPointName = rpcPoi.base_info.displayname;
        if (rpcPoi.extend_info.startBubbleInfo != null && rpcPoi.extend_info.startBubbleInfo.bubbleBottom != null) {
            liveViewParams.mRemindMsg = rpcPoi.extend_info.startBubbleInfo.bubbleBottom.content;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (PicsInfo picsInfo : rpcPoi.extend_info.pickupGuideInfo.pics) {
            arrayList.add(picsInfo.uri);
        }
        liveViewParams.lastPageId = param.lastPageId;
        liveViewParams.mRequestScene = "pickup_guide_pic";
        liveViewParams.mProductId = "260";
        liveViewParams.mAccKey = "ACC_KEY_PLACEHOLDER";
        liveViewParams.mPhotoUrls = arrayList;
        liveViewParams.mPicPoiId = rpcPoi.base_info.poi_id;
        Intent intent = new Intent(context, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 打点节流
    public static long lastTrackTime;

    /**
     * Reports whether less than 500 ms passed since the previous call, and always stores the
     * current time, even when the call is suppressed. With calls at T, T+300, T+700 and T+1300 ms,
     * the results are false (lastTrackTime starts at 0), true, true (only 400 ms after T+300),
     * then false (600 ms).
     */
    public static boolean isFastRealPicTrackSw() {
        long now = System.currentTimeMillis();
        boolean isLittleInterval = (now - lastTrackTime) < 500;
        lastTrackTime = now;
        return isLittleInterval;
    }

    /**
     * Builds the show-event map with page_id and poi_id only when non-empty and pickpic_type
     * always. It then sends the event unless isFastRealPicTrackSw reports a call within 500 ms.
     */
    public static void trackRealPicBubbleSw(String pageId, String poiId, int pickupPicType) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            map.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            map.put("poi_id", poiId);
        }
        map.put("pickpic_type", pickupPicType);
        if (!isFastRealPicTrackSw()) {
            // 高频打点避免打
            Omega.trackEvent("map_starting_bub_pic_sw", map);
        }
    }

    /**
     * Click events are sent every time with no throttle; an empty pageId, poiId or picURL is left
     * out of the map.
     */
    public static void trackRealPicBubbleCk(String pageId, String poiId, String picURL, int poiType) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            map.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            map.put("poi_id", poiId);
        }
        if (!TextUtils.isEmpty(picURL)) {
            map.put("pic_url", picURL);
        }
        map.put("pickpic_type", poiType);
        Omega.trackEvent("map_starting_bub_pic_ck", map);
    }

    /**
     * Caller-supplied identity and page data, copied into the gallery launch parameters by
     * gotoImageDetailPage.
     */
    public static class ImageDetailPageParam {
        public String userId;
        public String token;
        public String requesterType;
        public String lastPageId;
    }

    public static enum BubbleIconType {
        DEFAULT,
        PARKING,
        REAL_PICS,
    }
}
