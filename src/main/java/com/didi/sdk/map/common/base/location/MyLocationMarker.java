/*
 * Draws the user's position on a map as three overlays: a rotatable arrow marker, a center avatar
 * marker and an accuracy circle. Each overlay has an options object holding the wanted icon,
 * position and rotation, and the apply and update methods copy those options onto the live
 * overlays. updatePostion fills the options, creates missing overlays through addSelf and then
 * refreshes arrow, avatar and circle; updatePostionInError swaps in error icons and drops the
 * circle. The visible, inErrorState, circleVisible and newStyle fields are shared state deciding
 * whether the circle is added and which drawables are decoded. Circle resizing and error icons are
 * both gated by the same remote toggle.
 */
package com.didi.sdk.map.common.base.location;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.sdk.poibase.L;

import java.util.ArrayList;

public class MyLocationMarker {

    public static final String TAG = "MyLocationMarker";

    /**
     * Tag passed only when the arrow marker is added; the avatar marker is added without one.
     */
    public static final String MAP_LOCATION_TAG = "map_location_tag";

    public Marker arrowMarker; // 箭头动画 对应 arrowOptions
    public Marker avatarMarker; // 头像图片，中间圆形头像，不会动画的 avatarOptions

    protected Context mContext;

    public Map map;

    public Circle accuracyCircle;  // 最外层 精度 圆圈
    public MarkerOptions arrowOptions; // arrowMarker 对应的 overlayoptions
    public MarkerOptions avatarOptions; // avatarMarker对应的overlayoption
    public CircleOptions circleOptions; // 定位最外层的 精度圆圈

    /**
     * Wanted visibility; kept so that overlays added later follow the last setVisible call.
     */
    public boolean visible = true;
    /**
     * Set by updatePostionInError and cleared by updatePostion; while true, applyVisibility does
     * not create the circle and useNewStyle(false) picks error drawables.
     */
    public boolean inErrorState = false;

    /**
     * When false, updateCircleMarker removes the circle instead of sizing it.
     */
    public boolean circleVisible = true;
    /**
     * Last radius applied or targeted, 0 until the first sizing; while it is 0 the next size is
     * applied without animation.
     */
    public int circleRadius;

    /**
     * Chooses between the two drawable sets in getMapPointLocationRegularBg and
     * getMapPointLocationRegularPic.
     */
    public boolean newStyle = false;

    public void setAccuracy(final float accuracy) {
    }

    public void updateAccuracyView(LatLng position, float accuracy) {
    }

    /**
     * Leaves context, map and all options null; addSelf returns at once while arrowOptions is
     * null.
     */
    public MyLocationMarker() {
    }

    /**
     * Builds the three options objects but adds nothing to the map; overlays appear on addSelf or
     * the first updatePostion. newStyle is still false here, so the regular drawables are decoded.
     */
    public MyLocationMarker(Context context, Map map) {
        mContext = context;
        this.map = map;
        // 设置 箭头
        arrowOptions = new MarkerOptions();
        Bitmap arrow = BitmapFactory.decodeResource(context.getResources(), getMapPointLocationRegularBg());
        arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
        arrowOptions.anchor(0.5f, 0.5f);
        arrowOptions.title("location");
        // Arrow and avatar take their layers from ZIndexUtil levels 1 and 2.
        int zindex = ZIndexUtil.getZIndex(1);
        arrowOptions.zIndex(zindex);
        // 设置 中心头像
        avatarOptions = new MarkerOptions();
        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), getMapPointLocationRegularPic());
        avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
        avatarOptions.anchor(0.5f, 0.5f);
        avatarOptions.title("location");
        zindex = ZIndexUtil.getZIndex(2);
        avatarOptions.zIndex(zindex);
        // 设置 精度圆圈
        circleOptions = new CircleOptions();
        circleOptions.fillColor(Color.parseColor("#1A2FACFF"));
        circleOptions.strokeWidth(1.0f);
        circleOptions.strokeColor(Color.parseColor("#332FACFF"));
        // Radius starts at 0; updateCircleMarker sets the real size once a fix arrives.
        circleOptions.radius(0);
    }

    public MyLocationMarker init(Context context,
                                              Map map) {
        return this;
    }

    /**
     * 有指定层级的构造函数
     * @param context
     * @param map
     * @param avataZundex
     * @param arrowZindex
     */
    public MyLocationMarker(Context context, Map map, int avataZundex, int arrowZindex) {
        mContext = context;
        this.map = map;
        // 设置 箭头
        arrowOptions = new MarkerOptions();
        Bitmap arrow = BitmapFactory.decodeResource(context.getResources(), getMapPointLocationRegularBg());
        arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
        arrowOptions.anchor(0.5f, 0.5f);
        arrowOptions.title("location");
        // Layers come from the caller instead of ZIndexUtil.
        arrowOptions.zIndex(arrowZindex);
        // 设置 中心头像
        avatarOptions = new MarkerOptions();
        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), getMapPointLocationRegularPic());
        avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
        avatarOptions.anchor(0.5f, 0.5f);
        avatarOptions.title("location");
        avatarOptions.zIndex(avataZundex);
        // 设置 精度圆圈
        circleOptions = new CircleOptions();
        circleOptions.fillColor(Color.parseColor("#0D7F00FF"));
        circleOptions.strokeWidth(1.0f);
        circleOptions.strokeColor(Color.parseColor("#1A7F00FF"));
        circleOptions.radius(0);
    }

    /**
     * 添加自身 对象
     */
    public void addSelf() {
        // Each marker is added at most once. Because of the early returns, when the arrow already
        // exists a missing avatar is not added here and applyVisibility is skipped.
        if(arrowOptions == null) {
            return;
        }

        if(arrowMarker != null) {
            return;
        }

        arrowMarker = map.addMarker(MAP_LOCATION_TAG, arrowOptions);

        if(avatarOptions == null) {
            return;
        }

        if(avatarMarker != null) {
            return;
        }

        avatarMarker = map.addMarker(avatarOptions);

        // Applies the stored flag to the new markers and adds the circle when visible and not in
        // error state.
        applyVisibility(visible);
    }
    
    /**
     * Marker visibility changes only when both markers exist. The circle is created on show unless
     * in error state, and on hide it is removed from the map rather than hidden.
     */
    public final void applyVisibility(boolean visible) {
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }

        if(visible) {
            if(accuracyCircle == null && !inErrorState) {
                accuracyCircle = map.addCircle(circleOptions);
            }
        } else if (accuracyCircle != null){
            map.remove(accuracyCircle);
            accuracyCircle = null;
        }
    }

    /**
     * Copies the arrow options onto the live arrow; the avatar is copied separately by
     * updateAvatarMarker.
     */
    public final void applyMarkerOptions() {
        if(arrowMarker != null && arrowOptions != null) {
            arrowMarker.setIcon(mContext, arrowOptions.getIcon());
            arrowMarker.setPosition(arrowOptions.getPosition());
            arrowMarker.setRotation(arrowOptions.getRotation());
            arrowMarker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
            arrowMarker.setAlpha(arrowOptions.getAlpha());
            arrowMarker.setDodgeInfoWindowEnabled(arrowOptions.getInfoWindowOptions().isDodgeEnabled());
        }
    }

    /**
     * 箭头的背景图片
     *
     * @return
     */
    public int getMapPointLocationRegularBg() {
        if(newStyle){
            return R.drawable.common_map_location_direction_scope;
        }else{
            return R.drawable.map_location_arrow;
        }
    }

    /**
     * 定位点的中心图标
     *
     * @return
     */
    public int getMapPointLocationRegularPic() {
        if(newStyle){
            return R.drawable.common_map_location_profile_pic;
        }else {
            return R.drawable.map_location_avator;
        }
    }

    public ArrayList<Marker> getMarkers() {
        // Always two entries, arrow then avatar, either of which may be null before addSelf or
        // after removeSelf.
        ArrayList<Marker> markers = new ArrayList<Marker>(2);
        markers.add(arrowMarker);
        markers.add(avatarMarker);
        return markers;
    }

    public void hideInfoWindow() {
        // Acts only when both markers exist; otherwise nothing changes.
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.hideInfoWindow();
            arrowMarker.setInfoWindowEnabled(false);

            avatarMarker.hideInfoWindow();
            avatarMarker.setInfoWindowEnabled(false);
        }
    }

    public boolean isVisible() {
        // True only when both markers exist and each reports itself visible.
        return arrowMarker != null && avatarMarker != null && arrowMarker.isVisible() && avatarMarker.isVisible();
    }

    /**
     * Removes each overlay that exists and nulls its field, so a later addSelf or updatePostion
     * creates fresh ones; options and flags are kept.
     */
    public void removeSelf() {
        if(arrowMarker != null) {
            map.remove(arrowMarker);
            arrowMarker = null;
        }
        if(avatarMarker != null) {
            map.remove(avatarMarker);
            avatarMarker = null;
        }
        if(accuracyCircle != null) {
            map.remove(accuracyCircle);
            accuracyCircle = null;
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.setInfoWindowAdapter(adapter);
            avatarMarker.setInfoWindowAdapter(adapter);
        }
    }

    public void setLocationCircleVisible(boolean visible) {
        this.circleVisible = visible;
        // Turning off removes the circle at once; turning on does not add it back, which happens
        // on a later updatePostion or applyVisibility.
        if (!this.circleVisible && accuracyCircle != null && map != null) {
            map.remove(accuracyCircle);
            accuracyCircle = null;
        }
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.setOnInfoWindowClickListener(listener);
            avatarMarker.setOnInfoWindowClickListener(listener);
        }
    }

    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.setOnMarkerClickListener(listener);
            avatarMarker.setOnMarkerClickListener(listener);
        }
    }

    public void setVisible(boolean visible) {
        // Stored first so overlays created later follow it too.
        this.visible = visible;
        applyVisibility(visible);
    }

    /**
     * 用传入的视图显示信息窗
     * @param views
     */
    public void showInfoWindow(View ...  views) {
        // A new adapter is installed on every call and shared by both markers; the windows are
        // shown only when both markers exist.
        InfoWindowAdapterImpl adapter = new InfoWindowAdapterImpl();
        adapter.views = views;

        setInfoWindowAdapter(adapter);
        if(arrowMarker != null && avatarMarker != null) {
            arrowMarker.setInfoWindowEnabled(true);
            arrowMarker.showInfoWindow();

            avatarMarker.setInfoWindowEnabled(true);
            avatarMarker.showInfoWindow();
        }
    }

    public boolean updateArrowRotateAngle(float rotate) {
        // Returns false while the arrow has no position or no live marker, letting the caller
        // retry later.
        if(arrowOptions == null || arrowOptions.getPosition() == null || arrowMarker == null) {
            return false;
        }
        // 更新箭头旋转角度
        arrowOptions.rotation(rotate);
        arrowMarker.setRotation(arrowOptions.getRotation());
        arrowMarker.setDodgeInfoWindowEnabled(arrowOptions.getInfoWindowOptions().isDodgeEnabled());

        return true;
    }

    /**
     * 更新图标
     */
    public void updateAvatarMarker() {
        // Does nothing until the avatar exists; reads avatarOptions, which updatePostion or
        // updatePostionInError fill first.
        if (avatarMarker == null) return;
        avatarMarker.setIcon(mContext, avatarOptions.getIcon());
        avatarMarker.setPosition(avatarOptions.getPosition());
        avatarMarker.setAnchor(avatarOptions.getAnchorU(),
                avatarOptions.getAnchorV());
        avatarMarker.setAlpha(avatarOptions.getAlpha());

    }

    /**
     * 计算最新的精度圆圈
     * @param accuracy
     */
    public void updateCircleMarker(float accuracy){
        // Only resizes an existing circle, and only when the remote toggle allows it and its
        // is_show parameter is "1"; otherwise the circle keeps its current radius.
        if (accuracyCircle == null) return;
        IToggle toggle = Apollo.getToggle("android_user_location_accuracy_circle");
        if (!toggle.allow()) return;
        if ( !"1".equals(toggle.getExperiment().getParam("is_show", "0"))) {
            return;
        }
        //获取最小精度
        int radiusMin = toggle.getExperiment().getParam("radius_min", 30);
        //获取最大精度
        int radiusMax = toggle.getExperiment().getParam("radius_max", 400);
        //转换成int
        int newRadius = (int) accuracy;
        //控制最小精度圆圈不显示
        if (newRadius >= radiusMin && circleVisible) {
            //控制最大精度圈
            newRadius = newRadius > radiusMax ? radiusMax : newRadius;
            //精度圈变化才做动画
            if (newRadius != circleRadius && circleRadius != 0) {
                // Example with the default bounds 30 and 400: accuracy 25.7 truncates to 25, below
                // 30, so the circle is removed; 520 is clamped to 400; 120 after a previous 80
                // animates 80 to 120 linearly over 500 ms.
                ValueAnimator animator = ValueAnimator.ofInt(circleRadius, newRadius);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int radius = (int) animation.getAnimatedValue();
                        // Each frame goes through applyCircleRadius, which also re-centers the
                        // circle from circleOptions.
                        applyCircleRadius(radius);
                    }
                });
                animator.setDuration(500);
                animator.start();
            }else{
                // Reached for the first sizing (circleRadius 0) or an unchanged radius, applied
                // without animation.
                applyCircleRadius(newRadius);
            }
            // Recorded when the animation starts, so the next call animates from the target value.
            circleRadius = newRadius;
        }else{
            // Below the minimum or with circleVisible off the circle is removed, while
            // circleRadius keeps its old value, so the next shown circle animates from it.
            if(accuracyCircle != null) {
                map.remove(accuracyCircle);
                accuracyCircle = null;
            }
        }
    }

    /**
     * Besides the radius, copies center, colors and stroke from circleOptions onto the live
     * circle.
     */
    public final void applyCircleRadius(int newRadius) {
        if (accuracyCircle != null && circleOptions != null) {
            accuracyCircle.setRadius(newRadius);
            accuracyCircle.setCenter(circleOptions.getCenter());
            accuracyCircle.setFillColor(circleOptions.getFillColor());
            accuracyCircle.setStrokeColor(circleOptions.getStrokeColor());
            accuracyCircle.setStrokeWidth(circleOptions.getStrokeWidth());
        }
    }

    /**
     * Clears the error state, points both options at the new position, decodes the current style's
     * drawables, creates missing overlays and then pushes options onto arrow, avatar and circle in
     * that order. The push steps read the options filled just before, so the filling must come
     * first.
     */
    public void updatePostion(LatLng position, float accuracy) {

        if (position == null) {
            return;
        }

        inErrorState = false;

        avatarOptions.position(position);

        arrowOptions.position(position);

        // 更新 图标
        if (mContext != null) {
            // Decoding again here is what swaps error icons back to regular ones after
            // updatePostionInError.
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularPic());
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));

            Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularBg());
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
        }

        // 更新精度标识
        circleOptions.center(position);

        // addSelf is called whenever either marker is missing; its early returns decide which one
        // it actually adds.
        if(avatarMarker == null) {
            addSelf();
        }

        if(arrowMarker == null) {
            addSelf();
        }

        // Unlike applyVisibility this does not check inErrorState, which was cleared above; the
        // circle starts at radius 0 until updateCircleMarker sizes it.
        if(accuracyCircle == null && visible) {
            accuracyCircle = map.addCircle(circleOptions);
        }

        applyMarkerOptions();
        updateAvatarMarker();
        updateCircleMarker(accuracy);
    }

    // 定位出错时显示错误图标
    public void updatePostionInError(LatLng position){
        // A null position removes all overlays instead of drawing an error marker.
        if (position == null){
            removeSelf();
            return;
        }

        // Set before the toggle check, so even when the toggle stops the method below,
        // applyVisibility and useNewStyle already treat the marker as in error.
        inErrorState = true;

        // Error icons are drawn only when the same toggle and is_show parameter used for the
        // circle allow it.
        IToggle toggle = Apollo.getToggle("android_user_location_accuracy_circle");
        if (!toggle.allow()) return;
        if ( !"1".equals(toggle.getExperiment().getParam("is_show", "0"))) {
            return;
        }

        if (accuracyCircle != null) {
            map.remove(accuracyCircle);
            accuracyCircle = null;
        }

        if (arrowOptions == null){
            arrowOptions = new MarkerOptions();
        }

        // A position already held is kept; the given one is used only for options that never had a
        // position.
        if (arrowOptions.getPosition() == null) {
            arrowOptions.position(position);
        }

        if (mContext != null) {
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.map_location_arrow_error);
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
        }
        if (arrowMarker == null) {
            // Added directly rather than through addSelf, so an existing avatar does not block the
            // arrow.
            arrowMarker = map.addMarker(MAP_LOCATION_TAG, arrowOptions);
        }

        applyMarkerOptions();

        if (avatarOptions == null) {
            avatarOptions = new MarkerOptions();
        }

        if (avatarOptions.getPosition() == null) {
            avatarOptions.position(position);
        }

        if (mContext != null) {
            Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.map_location_avator_error);
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
        }

        if (avatarMarker == null) {
            avatarMarker = map.addMarker(avatarOptions);
        }

        // Marker visibility follows the stored flag; since inErrorState is true, no circle is
        // created.
        applyVisibility(visible);
        updateAvatarMarker();
    }

    /**
     * Re-decodes icons for the chosen style: new style takes precedence, otherwise error or
     * regular drawables. In error state it uses the common_map_location_*_error drawables, not the
     * map_location_*_error ones set by updatePostionInError.
     */
    public void useNewStyle(boolean useNew){
        L.i(TAG, "useNewStyle() useNewStyle== " + useNew);
        this.newStyle = useNew;

        // Without a context only the flag changes; the icons follow on the next updatePostion.
        if(mContext ==null){
            return;
        }
        if(useNew){
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_map_location_direction_scope);
            Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_map_location_profile_pic);
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
        }else if(inErrorState){
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_map_location_arrow_error);
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(arrow));
            Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_map_location_avator_error);
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
        }else{
            Bitmap avatar = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularBg());
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(avatar));
            Bitmap avatarBitmap = BitmapFactory.decodeResource(mContext.getResources(), getMapPointLocationRegularPic());
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(avatarBitmap));
        }

        // Live markers change only when both exist; each branch pushes the icons just decoded.
        if(avatarMarker!=null&&arrowMarker!=null){
            if(useNew){
                avatarMarker.setIcon(mContext,avatarOptions.getIcon());
                arrowMarker.setIcon(mContext,arrowOptions.getIcon());
            }else if(inErrorState){
                avatarMarker.setIcon(mContext,avatarOptions.getIcon());
                arrowMarker.setIcon(mContext,arrowOptions.getIcon());
            }else{
                avatarMarker.setIcon(mContext,avatarOptions.getIcon());
                arrowMarker.setIcon(mContext,arrowOptions.getIcon());
            }
        }

    }
    /**
     * Adapter installed by showInfoWindow, holding the views passed to it.
     */
    public class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {

        public View[] views;

        @Override
        public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
            // Always null; the window content comes from getInfoWindow.
            return null;
        }

        @Override
        public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
            View[] result = new View[2];

            View contents = null;


            if(views != null && views.length >= 1) {
                contents = views[0];
            }

            View postion = null;
            if(views != null) {
                if(views.length >= 2) {
                    postion = views[1];
                } else if (views.length >= 1) {
                    postion = views[0];
                }
            }

            // Slot 0 gets views[1] when two or more views are given, views[0] when exactly one is,
            // and null when views is null or empty; slot 1 is always null.
            result[0] = views != null ? postion : contents;
            result[1] = null;

            return result;
        }
    }
}
