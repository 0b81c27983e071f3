/*
 * Shows and tracks one live-photo dialog view held in static fields, plus helpers to open the
 * photo gallery or guide page, build marker bitmaps, send local broadcasts and log tracking
 * events. showRealPicDialog builds the view, adds it to the container supplied by an
 * IRealPicCallback, animates it out from the picture's rect and marks it open. closeRealPicDialog
 * fades it out before detaching it, while destroyRealPicDialog detaches it at once. The state is
 * static and shared, so only one dialog is tracked at a time. Several methods act only while
 * realDialogOpen is set and the view exists.
 */
package com.didi.map.synctrip.sdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.mapelements.utils.ImageUtil;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.keyreport.ui.widge.ParkingSpotPhotoView;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.scene.PicsInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncTripRealPicUtil {

    /**
     * Set to true at the end of showRealPicDialog and cleared by close or destroy; gates the
     * button, bottom and close-click helpers.
     */
    public static boolean realDialogOpen = false;

    /**
     * Last state pushed to the change-start-point button; reapplied by showRealPicDialog and reset
     * to false by closeRealPicDialog.
     */
    public static boolean changeStartPoiEnabled = false;
    public static boolean changeStartPoiClickable = false;
    /**
     * The one dialog view currently shown; replaced on each showRealPicDialog and nulled when it
     * is removed from its parent.
     */
    public static ParkingSpotPhotoView parkingSpotView = null;

    /**
     * POI id of the picture shown in the open dialog, taken from LiveViewParams.mPicPoiId.
     */
    public static String realDialogPoiId = null;

    public static void closeRealPicDialog() {
        SyncTripTraceLog.i("SyncTripRealPicUtil", "closeRealPicDialog");
        SyncTripRealPicUtil.realDialogOpen = false;
        SyncTripRealPicUtil.changeStartPoiEnabled = false;
        SyncTripRealPicUtil.changeStartPoiClickable = false;
        if (SyncTripRealPicUtil.parkingSpotView == null) {
            SyncTripTraceLog.i("SyncTripRealPicUtil", "closeRealPicDialog parkingSpotView is null");
            return;
        }
        // Remembers which view this fade belongs to, so the end callback can tell whether a newer
        // dialog replaced the field during the 300 ms animation.
        final long viewHashCode = SyncTripRealPicUtil.parkingSpotView != null ? SyncTripRealPicUtil.parkingSpotView.hashCode() : -1;
        final ObjectAnimator objectAnimatorCenter = ObjectAnimator.ofFloat(SyncTripRealPicUtil.parkingSpotView, "alpha", 1, 0);
        objectAnimatorCenter.setDuration(300);
        objectAnimatorCenter.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimatorCenter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is detached only if it still has a parent and is the same view that
                // started fading; a view shown meanwhile is left in place and only logged.
                if (SyncTripRealPicUtil.parkingSpotView != null) {
                    if (SyncTripRealPicUtil.parkingSpotView.getParent() != null) {
                        final long hashCode = parkingSpotView.hashCode();
                        if (viewHashCode == hashCode) {
                            SyncTripRealPicUtil.parkingSpotView.clearAnimation();
                            ((ViewGroup) SyncTripRealPicUtil.parkingSpotView.getParent()).removeView(SyncTripRealPicUtil.parkingSpotView);
                            SyncTripRealPicUtil.parkingSpotView = null;
                            SyncTripRealPicUtil.realDialogPoiId = null;
                            SyncTripTraceLog.i("SyncTripRealPicUtil", "parkingSpotView.getParent()).removeView");
                        } else {
                            SyncTripTraceLog.i("SyncTripRealPicUtil", "hashCode不一致");
                        }
                    }
                }
            }
        });
        objectAnimatorCenter.start();
    }

    /**
     * Detaches the view at once with no fade; unlike closeRealPicDialog it leaves the
     * change-start-point flags as they are.
     */
    public static void destroyRealPicDialog() {
        SyncTripRealPicUtil.realDialogOpen = false;
        if (SyncTripRealPicUtil.parkingSpotView != null) {
            SyncTripRealPicUtil.parkingSpotView.clearAnimation();
            ViewGroup container = (ViewGroup) SyncTripRealPicUtil.parkingSpotView.getParent();
            if (container != null) {
                container.removeView(SyncTripRealPicUtil.parkingSpotView);
            }
            SyncTripRealPicUtil.parkingSpotView = null;
        }
        SyncTripRealPicUtil.realDialogPoiId = null;
    }

    public static int getRealDialogBottom(int defaultBottom) {
        // Uses the view's on-screen bottom edge; a bottom of 0 or less, as for a view not yet laid
        // out or fully off screen, falls back to defaultBottom.
        if (parkingSpotView != null && realDialogOpen) {
            Rect rect = new Rect();
            parkingSpotView.getGlobalVisibleRect(rect);
            return rect.bottom <= 0 ? defaultBottom : rect.bottom;
        } else {
            return defaultBottom;
        }
    }

    public static String getRealDialogPoiId() {
        return SyncTripRealPicUtil.realDialogPoiId;
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as source, with corners outside the rounded
     * rectangle left transparent; source itself is not drawn on.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap source, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // 先绘制圆角矩形作为dst，之后绘制的图片按SRC_IN只保留与其相交的部分
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return bitmap;
    }

    /*
        跳转到详情页
     */
    public static void gotoGuideInfoPage(Activity activity, SceneDataInfo sceneDataInfo) {
        String uri = "";
        if (sceneDataInfo != null) {
            uri = sceneDataInfo.guideUri;
        }
        // A null sceneDataInfo passes an empty string, which the String overload treats as nothing
        // to open.
        gotoGuideInfoPage(activity, uri);
    }

    public static void gotoImageDetailPage(Activity activity, SceneDataInfo sceneDataInfo, SyncTripOrderProperty orderProperty) {
        // Returns without opening anything if any argument is null or the scene has no pictures.
        if (activity == null || sceneDataInfo == null || orderProperty == null) {
            return;
        }

        if (CollectionUtil.isEmpty(sceneDataInfo.pics)) {
            return;
        }

        LiveViewParams liveViewParams = new LiveViewParams();
        // isNight is set only when a last known location exists; otherwise it keeps
        // LiveViewParams' default.
        DIDILocation lastLocation = DIDILocationManager.getInstance(activity.getApplicationContext()).getLastKnownLocation();
        if (lastLocation != null) {
            LatLng latlon = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            liveViewParams.isNight = DayNightManager.isNight(latlon);
        }

        liveViewParams.mDriverId = String.valueOf(orderProperty.driverId);
        liveViewParams.mToken = orderProperty.token;
        liveViewParams.mOrderId = "";
        if (orderProperty.orderStartPoint != null) {
            liveViewParams.mStartPointName = orderProperty.orderStartPoint.pointPoiName;
        }
        liveViewParams.mRemindMsg = "";
        ArrayList<String> photoUrls = new ArrayList<>();
        // URLs are passed to the gallery in the same order as sceneDataInfo.pics.
        for (PicsInfo picInfo : sceneDataInfo.pics) {
            photoUrls.add(picInfo.uri);
        }

        liveViewParams.mRequestScene = "pickup_guide_pic";
        liveViewParams.mProductId = "260";
        liveViewParams.mAccKey = "YOUR_ACC_KEY";
        liveViewParams.mPhotoUrls = photoUrls;
        liveViewParams.lastPageId = "pickwait";
        liveViewParams.mPicPoiId = orderProperty.orderStartPoint != null ? orderProperty.orderStartPoint.pointPoiId : "";

        Intent intent = new Intent(activity, LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", liveViewParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean isRealDialogOpen() {
        return realDialogOpen;
    }

    /**
     * Inflates the marker layout with no parent, puts zoomedBitmap in its image view and renders
     * the whole view to a bitmap; returns null if context is null or rendering yields no bitmap.
     */
    public static BitmapDescriptor makeGuidePicMarker(Context context, Bitmap zoomedBitmap) {
        if (context == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.sync_trip_pickup_marker, null);
        ImageView zoomedPicView = view.findViewById(R.id.sync_trip_pickup_guide_zoomed_pic);
        zoomedPicView.setImageBitmap(zoomedBitmap);
        Bitmap canvasBitmap = ImageUtil.convertViewToBitmap(view);
        if (canvasBitmap != null) {
            return BitmapDescriptorFactory.fromBitmap(canvasBitmap);
        }

        return null;
    }

    /**
     * 弹窗打开时模拟点击close按钮
     */
    public static boolean performCloseViewClick() {
        // Clicking the close view runs the listener set in showRealPicDialog, which fades the
        // dialog and reports CloseType.CLICKBUTTON; returns false when no dialog is open or the
        // close view is missing.
        if (parkingSpotView != null && realDialogOpen) {
            View closeView = parkingSpotView.findViewById(R.id.float_close);
            if (closeView != null) {
                return closeView.performClick();
            }
        }
        return false;
    }

    public static void sendRealPicBroadcastClose(Context context) {
        if (context == null) {
            return;
        }
        SyncTripTraceLog.i("SyncTripRealPicUtil sendRealPicBroadcastClose...");
        Intent intent = new Intent();
        // Delivered only within this process through LocalBroadcastManager; the receivers of this
        // action are registered elsewhere.
        intent.setAction("live_view_broadcast_close_event");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendRealPicBroadcastToast(Context context) {
        if (context == null) {
            return;
        }
        SyncTripTraceLog.i("SyncTripRealPicUtil sendRealPicBroadcastToast...");
        Intent intent = new Intent();
        // Shares its action and extra key with the other two toast senders; only the message text
        // differs.
        intent.setAction("live_view_broadcast_toast_event");
        intent.putExtra("live_view_broadcast_toast_content", context.getString(R.string.sync_has_addrived_content));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendRealPicBroadcastToast(Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        String toastText;
        // An id with no matching string resource drops the broadcast instead of throwing.
        try {
            toastText = context.getString(id);
        } catch (Resources.NotFoundException e) {
            return;
        }
        SyncTripTraceLog.i("SyncTripRealPicUtil sendRealPicBroadcastToast");
        Intent intent = new Intent();
        intent.setAction("live_view_broadcast_toast_event");
        intent.putExtra("live_view_broadcast_toast_content", toastText);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendRealPicBroadcastToastTakeOrder(Context context) {
        if (context == null) {
            return;
        }
        SyncTripTraceLog.i("SyncTripRealPicUtil sendRealPicBroadcastToastTakeOrder...");
        Intent intent = new Intent();
        intent.setAction("live_view_broadcast_toast_event");
        intent.putExtra("live_view_broadcast_toast_content", context.getString(R.string.sync_driver_take_order));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void setShowChangeStartPoiButton(boolean btnEnabled, boolean btnClickable) {
        // Calls made while no dialog is open are ignored and not stored; showRealPicDialog
        // reapplies the stored pair once the view is added and realDialogOpen is true.
        if (realDialogOpen && parkingSpotView != null) {
            changeStartPoiEnabled = btnEnabled;
            changeStartPoiClickable = btnClickable;
            parkingSpotView.setChangeStartBtnClickable(changeStartPoiEnabled, changeStartPoiClickable);
        }
    }

    /**
     * liveViewParams must be non-null, as its fields are read without a check; the caller's attrs
     * map, when given, gains the driver, order, page and POI keys.
     */
    public static void showRealPicDialog(Context context, String startPoiName, LiveViewParams liveViewParams, IRealPicCallback realPicCallback, HashMap<String, String> attrs) {
        SyncTripTraceLog.i("SyncTripRealPicUtil", "showRealPicDialog");
        if (context == null || realPicCallback == null) {
            SyncTripTraceLog.i("SyncTripRealPicUtil", "showRealPicDialog context == null || realPicCallback==null");
            return;
        }
        ViewGroup container = realPicCallback.getRealPicDialogContainer();
        Rect rect = realPicCallback.getRealPicInfoPositionRect();
        if (container == null || rect == null) {
            SyncTripTraceLog.i("SyncTripRealPicUtil", "showRealPicDialog container == null || rect == null");
            return;
        }
        // Clears the container first, so a dialog already there is dropped without the close fade.
        container.removeAllViews();
        // rect arrives in screen coordinates; subtracting the container's top makes it relative to
        // the container the view is added to.
        rect.top -= realPicCallback.getContainerTop();
        rect.bottom -= realPicCallback.getContainerTop();
        parkingSpotView = new ParkingSpotPhotoView(context, liveViewParams);
        HashMap<String, String> attrsParams = attrs;
        if (attrs == null) {
            attrsParams = new HashMap<>();
        }
        attrsParams.put("driver_id", liveViewParams.mDriverId);
        attrsParams.put("order_id", liveViewParams.mOrderId);
        attrsParams.put("last_page_id", liveViewParams.lastPageId);
        attrsParams.put("page_id", liveViewParams.lastPageId);
        attrsParams.put("poi_id", liveViewParams.mPicPoiId);
        realDialogPoiId = liveViewParams.mPicPoiId;
        parkingSpotView.setLiveViewGalleryOmegaAttrs(attrsParams);

        // The distance text is marked visible only when startPoiName is non-empty.
        parkingSpotView.setDistTxt(startPoiName, !TextUtils.isEmpty(startPoiName));
        // 切换上车点 使用listener接口
        parkingSpotView.setChangeStartPointListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realPicCallback.onClickChangeStartPoi();
            }
        });

        parkingSpotView.setCloseViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRealPicDialog();
                if (realPicCallback != null) {
                    realPicCallback.onCloseRealPicDialog(CloseType.CLICKBUTTON);
                }
            }
        });

        // Hidden until the animator set starts, at which point the alpha animator holds it at 1.
        parkingSpotView.setAlpha(0f);
        int realMarginLr = 20;
        // Sizing uses the screen width rather than the container width.
        int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Ratio of the source rect to the dialog's width minus 20 px margins on each side; with a
        // 1080 px screen and a 520 px rect it is 520 / 1040 = 0.5, giving pivotX = 10.
        float scalerW = rect.width() * 1.0f / (containerWidth - 2 * realMarginLr);
        float pivotX = scalerW * realMarginLr;
        // Keeps a 710:500 aspect; a 1080 px screen gives a height of (int) 760.56 = 760.
        int containerRealHeight = (int) (containerWidth * 500f / 710f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, containerRealHeight);
        container.addView(parkingSpotView, layoutParams);
        // 动画: [从源位置弹出，缩放至显示的大小]
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(parkingSpotView, "translationX", rect.left - pivotX, 0);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(parkingSpotView, "translationY", rect.top - pivotX, 0);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(parkingSpotView, "scaleX", rect.width() * 1.0f / (containerWidth - 2 * 20), 1);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(parkingSpotView, "scaleY", rect.height() * 1.0f / (500f * (containerWidth - 2 * realMarginLr) / 710f + 45), 1);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(parkingSpotView, "alpha", 1, 1);
        // Scaling about the top-left corner lets the translation start at the rect's origin, so
        // the view grows out of the picture toward its full size.
        parkingSpotView.setPivotX(0);
        parkingSpotView.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorScaleX, objectAnimatorScaleY, objectAnimatorAlpha);
        animatorSet.setDuration(300);
        animatorSet.start();

        parkingSpotView.startAnim();

        // Must be set before setShowChangeStartPoiButton, which does nothing while the dialog is
        // not open.
        realDialogOpen = true;
        setShowChangeStartPoiButton(changeStartPoiEnabled, changeStartPoiClickable);
    }

    /**
     * Empty arguments are left out of the event parameters rather than sent as empty values.
     */
    public static void trackRealPicBubbleCk(String pageId, String poiId, String pagePicUrl) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            params.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            params.put("poi_id", poiId);
        }
        if (!TextUtils.isEmpty(pagePicUrl)) {
            params.put("pic_url", pagePicUrl);
        }
        Omega.trackEvent("map_starting_bub_pic_ck", params);
    }

    public static void trackRealPicBubbleSw(String pageId, String poiId) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            params.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(poiId)) {
            params.put("poi_id", poiId);
        }
        Omega.trackEvent("map_starting_bub_pic_sw", params);
    }

    public static void gotoGuideInfoPage(@Nullable Activity activity, @Nullable String uriString) {
        if (activity == null || TextUtils.isEmpty(uriString)) {
            return;
        }
        Intent intent = MapElementCommonUtil.getWebActivityIntent(Uri.parse(uriString), activity);
        // Restricts the web intent to the package name returned by WsgSecInfo, so it resolves only
        // within that package.
        intent.setPackage(WsgSecInfo.packageName(activity.getApplicationContext()));
        activity.startActivity(intent);
    }

}
