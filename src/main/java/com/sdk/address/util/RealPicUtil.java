/*
 * Builds the bitmaps, request parameters, navigation intents and analytics events behind the
 * picture bubble and guide photos shown for pickup points on the map. The image helpers inflate a
 * layout, turn it into a bitmap through BitmapUtil.convert2Bitmap, and can mask it to a circle or
 * a rounded rectangle with SRC_IN compositing. getSceneParamForPicInfo turns a list of RpcPoi
 * results into one SceneInfoParam for every POI that carries pickup guide info. The goto methods
 * read the same pickupGuideInfo to open a web page or the photo gallery activity. The show-event
 * tracker shares the static lastTrackSwTime with isFastRealPicTrackSw, so calls less than 500 ms
 * apart suppress the event.
 */
package com.sdk.address.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.R;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.scene.PoiInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

import java.util.ArrayList;
import java.util.HashMap;

public class RealPicUtil {

    public enum BubbleIconType {
        DEFAULT,
        PARKING,
        REAL_PICS
    }

    /**
     * Time in milliseconds of the previous isFastRealPicTrackSw call. It starts at 0, so the first
     * check sees a very large difference and reports the call as not fast.
     */
    public static long lastTrackSwTime = 0L;

    /**
     * 绘制气泡上真实图片（圆形）
     */
    public static Bitmap createBubbleRealPicImage(Context context, Bitmap realPic) {
        // Returns null on missing input instead of throwing, so callers must handle a null bitmap.
        if (context == null || realPic == null) {
            return null;
        }

        // The view is inflated with the application context and no parent. It is never attached
        // and only serves as the source for convert2Bitmap.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View realPlcBubble = inflater.inflate(R.layout.real_picture_bubble_back, null);
        ImageView realPlcView = (ImageView)realPlcBubble.findViewById(R.id.real_pic_bubble_image);
        realPlcView.setImageBitmap(realPic);
        Bitmap result = BitmapUtil.convert2Bitmap(realPlcBubble);
        if (result == null) {
            return null;
        }

        // The rendered bubble is cropped to a circle whose side is the shorter edge. For example,
        // a 60x40 result becomes a 40x40 circular bitmap.
        return createCircleImage(result);
    }

    /**
     * 绘制气泡上真实图片的loading图
     */
    public static Bitmap createBubbleRealPicLoadingImage(Context context) {
        if (context == null) {
            return null;
        }

        Drawable ivLoading = context.getResources().getDrawable(R.drawable.real_pic_loading_back);
        // Square bitmap, 34 dp on each side after conversion by dip2px. An ARGB_8888 bitmap starts
        // fully transparent until the drawable is drawn on it.
        Bitmap bitmap = Bitmap.createBitmap(PoiSelectUtils.dip2px(context, 34),
                PoiSelectUtils.dip2px(context, 34), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Setting the bounds to the whole canvas stretches the drawable to fill the square,
        // whatever its intrinsic size.
        ivLoading.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        ivLoading.draw(canvas);

        return bitmap;
    }

    /**
     * 将bitmap转换为圆形
     */
    public static Bitmap createCircleImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //创建目标大小的画布
        int targetWidth = Math.min(width, height);
        // The output side is the shorter edge of the input. For example, a 120x80 input gives an
        // 80x80 output.
        Bitmap output = Bitmap.createBitmap(targetWidth, targetWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        //创建圆形
        float radius = targetWidth / 2;
        // The opaque circle acts as a mask. Under SRC_IN, the bitmap drawn next keeps only the
        // pixels inside the circle, and the corners stay transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置相交模式
        // The source is drawn at the origin without scaling. For a non-square input, the part
        // inside the circle comes from the top-left square of the source.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Uses the same SRC_IN masking as createCircleImage, but keeps the full size and uses a
     * rounded rectangle with corner radius pixels on both axes. The bitmap argument must not be
     * null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // The mask colour only needs to be opaque, because SRC_IN replaces it with the source
        // pixels.
        int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the output to fully transparent, so the area outside the rounded rectangle stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 组装获取图片信息的请求参数
     */
    @Nullable
    public static SceneInfoParam getSceneParamForPicInfo(PoiSelectParam param, ArrayList<RpcPoi> rpcPois,
                                                         Context context) {
        // Any missing input or an empty POI list yields null and a log line, and the caller must
        // then skip the request.
        if (param == null || context == null || rpcPois == null || rpcPois.isEmpty()) {
            PoiBaseLog.i("RealPicUtil", "getSceneParamForPickupPic return null");
            return null;
        }
        SceneInfoParam sceneParam = new SceneInfoParam();
        sceneParam.productid = param.productid;
        sceneParam.accKey = param.accKey;
        sceneParam.accessKeyId = param.accessKeyId;
        sceneParam.passengerId = param.userId;
        sceneParam.token = param.token;
        // These request identity fields are fixed. Only the user-specific values above are copied
        // from param.
        sceneParam.requesterType = "1";
        sceneParam.requestScene = "get_pic_info";
        sceneParam.mapType = "dmap";
        sceneParam.coordinateType = "gcj02";
        // The last known device location can be null. In that case currentAddress and
        // userLocLat/userLocLng stay unset.
        DIDILocation didiLoc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (didiLoc != null) {
            RpcPoiBaseInfo addressInfo = new RpcPoiBaseInfo();
            addressInfo.lat = didiLoc.getLatitude();
            addressInfo.lng = didiLoc.getLongitude();
            sceneParam.currentAddress = addressInfo;
        }
        sceneParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        // POIs without base_info, extend_info or pickupGuideInfo are skipped. poiInfos can
        // therefore end up empty even when rpcPois is not, and the param is still returned.
        for (RpcPoi rpcPoi : rpcPois) {
            if (rpcPoi.base_info == null || rpcPoi.extend_info == null
                    || rpcPoi.extend_info.pickupGuideInfo == null) {
                continue;
            }
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.poi_id = rpcPoi.base_info.poi_id;
            poiInfo.cityId = rpcPoi.base_info.city_id;
            poiInfo.eswId = rpcPoi.base_info.esw_id;
            poiInfo.lat = rpcPoi.base_info.lat;
            poiInfo.lng = rpcPoi.base_info.lng;
            poiInfo.displayName = rpcPoi.base_info.displayname;
            PickupGuideInfo tempGuideInfo = rpcPoi.extend_info.pickupGuideInfo;
            // The camera position, heading and pitch angles, and label coordinates come from the
            // guide info. They are separate from the POI's own lat/lng.
            poiInfo.cameraLat = tempGuideInfo.cameraLat;
            poiInfo.cameraLng = tempGuideInfo.cameraLng;
            poiInfo.headingAngle = tempGuideInfo.headingAngle;
            poiInfo.pitchAngle = tempGuideInfo.pitchAngle;
            poiInfo.mapLabelLng = tempGuideInfo.mapLabelLng;
            poiInfo.mapLabelLat = tempGuideInfo.mapLabelLat;
            poiInfos.add(poiInfo);
        }
        sceneParam.poiInfos = poiInfos;
        sceneParam.jwReqType = 2;
        // The same last-known location fills both currentAddress and the userLoc fields.
        if (didiLoc != null) {
            sceneParam.userLocLat = didiLoc.getLatitude();
            sceneParam.userLocLng = didiLoc.getLongitude();
        }
        return sceneParam;
    }

    /**
     * 引导照页面入口的跳转逻辑
     */
    public static void gotoGuideInfoPage (Context context, View view, RpcPoi rpcPoi) {
        // Calls the full overload with isUseDebugUrl set to false, which is the branch that opens
        // a page.
        gotoGuideInfoPage(context, view, rpcPoi, false);
    }
    public static void gotoGuideInfoPage (Context context, View view, RpcPoi rpcPoi, boolean isUseDebugUrl) {
        if (context == null || view == null || rpcPoi == null) {
            return;
        }
        if (isUseDebugUrl) {
            if (rpcPoi.extend_info != null && rpcPoi.extend_info.pickupGuideInfo != null) {
                String guideUrl = rpcPoi.extend_info.pickupGuideInfo.jumpUrl;
                if (!TextUtils.isEmpty(guideUrl)) {
                    // 暂不处理
                }
            }
            return;
        }
        // Finds the Activity that hosts the view. Without one, the method returns without starting
        // anything.
        Activity activity = MapElementCommonUtil.getActivityFromView(view);
        if (activity == null) {
            return;
        }
        if (rpcPoi.extend_info != null && rpcPoi.extend_info.pickupGuideInfo != null) {
            String guideUrl = rpcPoi.extend_info.pickupGuideInfo.jumpUrl;
            if (!TextUtils.isEmpty(guideUrl)) {
                // The jump URL becomes a web activity intent built with the view's context and is
                // started from the resolved Activity. An empty URL opens nothing.
                Intent intent = MapElementCommonUtil.getWebActivityIntent(Uri.parse(rpcPoi.extend_info.pickupGuideInfo.jumpUrl),
                        view.getContext());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Caller-supplied values that gotoImageDetailPage copies into LiveViewParams. Note that userId
     * goes into the mDriverId field.
     */
    public static class ImageDetailPageParam {
        public String lastPageId;       // 进入图片详情的页面
        public String token;
        public String userId;
        public String requesterType;
    }

    /**
     * 跳转到图片详情页
     */
    public static void gotoImageDetailPage(Context context, RpcPoi rpcPoi, ImageDetailPageParam param) {
        // Opens only when the POI has pickup guide info with at least one picture. param must be
        // non-null, because its fields are read below without a check.
        if (context == null || rpcPoi == null || rpcPoi.extend_info == null
                || rpcPoi.extend_info.pickupGuideInfo == null) {
            return;
        }
        PickupGuideInfo guideInfo = rpcPoi.extend_info.pickupGuideInfo;
        if (CollectionUtil.isEmpty(guideInfo.pics)) {
            return;
        }
        LiveViewParams liveViewParams = new LiveViewParams();
        // The night flag comes from DayNightManager at the last known location. With no location,
        // isNight keeps its default.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (location != null) {
            boolean isNight = DayNightManager
                    .isNight(new LatLng(location.getLatitude(), location.getLongitude()));
            liveViewParams.isNight = isNight;
        }

        liveViewParams.mDriverId = param.userId;
        liveViewParams.mToken = param.token;
        liveViewParams.mRequesterType = param.requesterType;
        liveViewParams.mOrderId = "";
        liveViewParams.mStartPointName = rpcPoi.base_info != null ? rpcPoi.base_info.displayname : null;
        // Both startBubbleInfo and bubbleBottom must be present, otherwise mRemindMsg is left
        // unset.
        if (rpcPoi.extend_info.startBubbleInfo != null && rpcPoi.extend_info.startBubbleInfo.bubbleBottom != null) {
            //透传一个提醒语
            liveViewParams.mRemindMsg = rpcPoi.extend_info.startBubbleInfo.bubbleBottom.content;
        }
        ArrayList<String> photo_urls = new ArrayList<>();
        // Each picture's uri is collected in list order, so the gallery receives the URLs in the
        // same order as guideInfo.pics.
        for (PicsInfo infos : rpcPoi.extend_info.pickupGuideInfo.pics) {
            photo_urls.add(infos.uri);
        }
        liveViewParams.lastPageId = param.lastPageId;
        liveViewParams.mRequestScene = "pickup_guide_pic";
        liveViewParams.mProductId = "260";
        liveViewParams.mAccKey = "YOUR_ACC_KEY";
        liveViewParams.mPhotoUrls = photo_urls;
        liveViewParams.mPicPoiId = rpcPoi.base_info != null ? rpcPoi.base_info.poi_id : null;
        Intent intent = new Intent(context, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        // NEW_TASK lets the start succeed when context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 生成引导照marker图
     */
    public static Bitmap makeGuidePicMarker(Context context, Bitmap picBitmap, NewCommonBubbleRealPicLabelType type) {
        // context must be non-null, because this builder has no null guard. PIC_GUIDE and REAL_PIC
        // each select a label background. Any other type, including null, leaves the layout's
        // default label.
        LayoutInflater inflater = LayoutInflater.from(context);
        View markerView = inflater.inflate(R.layout.real_picture_pickup_marker, null);
        ImageView ivPic = (ImageView) markerView.findViewById(R.id.real_picture_pickup_guide_zoomed_pic);
        ImageView ivLabel = (ImageView) markerView.findViewById(R.id.iv_real_picture_label);
        ivPic.setImageBitmap(picBitmap);
        if (type == NewCommonBubbleRealPicLabelType.PIC_GUIDE) {
            ivLabel.setBackgroundResource(R.drawable.poi_real_pic_guide_label);
        } else if (type == NewCommonBubbleRealPicLabelType.REAL_PIC) {
            ivLabel.setBackgroundResource(R.drawable.poi_real_real_pic_label);
        }
        // Returns whatever convert2Bitmap produces from the unattached marker view.
        return BitmapUtil.convert2Bitmap(markerView);
    }

    /**
     * 点击打印埋点
     */
    public static void trackRealPicBubbleCk(String lastPageId, String pickUpPointId,
                                            String pickUpPicUrl, int type) {
        // Optional string fields are added only when non-empty, while pickpic_type is always sent.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(lastPageId)) {
            map.put("page_id", lastPageId);
        }
        if (!TextUtils.isEmpty(pickUpPointId)) {
            map.put("poi_id", pickUpPointId);
        }
        if (!TextUtils.isEmpty(pickUpPicUrl)) {
            map.put("pic_url", pickUpPicUrl);
        }
        map.put("pickpic_type", type);
        Omega.trackEvent("map_starting_bub_pic_ck", map);
    }

    public static void trackRealPicBubbleSw(String lastPageId, String pickUpPointId, int type) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(lastPageId)) {
            map.put("page_id", lastPageId);
        }
        if (!TextUtils.isEmpty(pickUpPointId)) {
            map.put("poi_id", pickUpPointId);
        }
        map.put("pickpic_type", type);

        // The check runs on every call, and suppressed calls still update lastTrackSwTime. A
        // steady stream of calls under 500 ms apart is therefore tracked only once, on the first
        // call.
        if (!isFastRealPicTrackSw()) {
            Omega.trackEvent("map_starting_bub_pic_sw", map);
        }
    }

    // 500ms内为快速切换
    public static boolean isFastRealPicTrackSw() {
        // Example: calls at 1000 ms and 1400 ms give a difference of 400, so the second call is
        // fast. A third call at 2000 ms gives 600 and is not fast. The stored time is overwritten
        // before returning in both cases.
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastTrackSwTime;
        lastTrackSwTime = curTime;
        return diff < 500;
    }
}
