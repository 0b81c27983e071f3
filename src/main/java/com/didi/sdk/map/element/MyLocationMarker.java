/*
 * Draws the user's own location on a map as two markers sharing one position, a rotatable arrow
 * and an avatar, plus an optional accuracy circle. Each marker's state is kept in its
 * MarkerOptions, and the update methods copy that state onto the live markers, so callers change
 * the options first and then call the matching update. init must run before the other methods
 * because it builds the options, the icons and the accuracy bounds. updatePosition then adds the
 * markers and circle on the first fix, and notifyLocationError places error icons instead.
 * Visibility, circle permission, error state and style are held in fields and checked whenever
 * markers or the circle are added.
 */
package com.didi.sdk.map.element;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.DiDiMapTraceLog;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CommonMapApolloUtil;
import com.didi.common.map.util.ZIndexUtil;
import com.didi.sdk.map.common_map.R;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;

/**
 * 我的位置
 */
@ServiceProvider(MyLocationMarker.class)
public class MyLocationMarker {
    public static final String TAG = "MyLocationMarker";
    /**
     * Tag passed to the map when adding the arrow marker; the avatar marker is added without a
     * tag.
     */
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    public Map map;
    /**
     * Arrow marker; null until addSelf3 or notifyLocationError adds it, and null again after
     * removeSelf.
     */
    @Nullable
    public Marker locationMarker;
    /**
     * Avatar marker; created and cleared together with the arrow marker on the same paths.
     */
    @Nullable
    public Marker avatarMarker;
    /**
     * Null while not drawn; every add path checks for null first, so at most one circle is added
     * at a time.
     */
    @Nullable
    public Circle accuracyCircle; // 精度圈
    public Context context;
    public BitmapDescriptor arrowIcon, avatarIcon;
    public BitmapDescriptor avatarErrorIcon, arrowErrorIcon;
    /**
     * Templates holding the current icon, position, rotation and anchor; the live markers change
     * only when the update methods copy from them.
     */
    public MarkerOptions locationOptions, avatarOptions;
    /**
     * Its radius is set to 0 once and never changed, so a newly added circle has radius 0 until
     * updateCircleRadius sizes it.
     */
    public CircleOptions circleOptions;
    /**
     * Requested visibility, applied again whenever new markers are added.
     */
    public boolean visible = true;
    /**
     * Set by notifyLocationError and cleared by updatePosition; while set, setMarkersVisible adds
     * no circle and the old style uses error icons.
     */
    public boolean locationError = false;
    public boolean circleVisible = true;
    public boolean newStyle = false; //是否使用新样式
    /**
     * Checked only at the moment a circle would be added.
     */
    public boolean canDrawCircleEnabled = true;

    public BitmapDescriptor directionScopeIcon;
    public BitmapDescriptor profilePicIcon;

    /**
     * Read once in init; when false, updateCircleMarker leaves the circle alone, neither resizing
     * nor removing it.
     */
    public boolean showAccuracyCircle;
    /**
     * Accuracy bounds from CommonMapApolloUtil: values below minAccuracy remove the circle, and
     * values above maxAccuracy are clamped to it.
     */
    public int minAccuracy;
    public int maxAccuracy;

    /**
     * Target radius from the last updateCircleMarker call; 0 means there is none yet, so the next
     * radius is set without animation.
     */
    public int circleRadius;
    /**
     * Stored by setAccuracy and read only by updateCircleMarker, so a new value shows on the next
     * update.
     */
    public float accuracy;

    public MyLocationMarker() {
    }

    /**
     * Builds all marker and circle options and decodes every icon from resources, but adds nothing
     * to the map. The markers appear only through updatePosition or notifyLocationError. Returns
     * this for chaining.
     */
    public MyLocationMarker init(@NonNull Context context, @NonNull Map map) {
        DiDiMapTraceLog.i(TAG, "init()");
        this.context = context;
        this.map = map;
        locationOptions = new MarkerOptions();
        arrowIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.common_map_location_arrow));
        locationOptions.icon(arrowIcon);
        // Centre anchor so both markers sit centred on the same point.
        locationOptions.anchor(0.5f, 0.5f);
        locationOptions.title("location");
        locationOptions.zIndex(ZIndexUtil.getZIndex(1));
        //
        avatarOptions = new MarkerOptions();
        avatarIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.common_map_location_avator));
        avatarOptions.icon(avatarIcon);
        avatarOptions.anchor(0.5f, 0.5f);
        avatarOptions.title("location");
        avatarOptions.zIndex(ZIndexUtil.getZIndex(2));
        //
        circleOptions = new CircleOptions();
        circleOptions.fillColor(Color.parseColor("#1A2FACFF"));
        circleOptions.strokeWidth(1);
        circleOptions.strokeColor(Color.parseColor("#332FACFF"));
        // 没有定位的时候，精度定为0.
        circleOptions.radius(0);
        //
        avatarErrorIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.context.getResources(), R.drawable.common_map_location_avator_error));

        arrowErrorIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.context.getResources(), R.drawable.common_map_location_arrow_error));

        directionScopeIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.context.getResources(), R.drawable.common_map_location_direction_scope));

        profilePicIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.context.getResources(), R.drawable.common_map_location_profile_pic));

        showAccuracyCircle = CommonMapApolloUtil.showAccuracyCircle();
        // The array must hold at least two entries, or the reads below throw.
        int[] accuracyValue = CommonMapApolloUtil.getAccuracyValue();// 精度圈的最小值、最大值

        minAccuracy = accuracyValue[0];
        maxAccuracy = accuracyValue[1];

        return this;
    }

    /*******对外主要接口*********************************************************************************************************/

    /**
     * 是否可见
     */
    public boolean isVisible() {
        // True only when both markers exist and both are shown; the visible field and the circle
        // are not consulted.
        return locationMarker != null && avatarMarker != null && locationMarker.isVisible()
                && avatarMarker.isVisible();
    }

    /**
     * 设置是否允许绘制精度圈
     *
     * @param clickable true允许绘制
     */
    public void canDrawCircle(boolean clickable) {
        // An existing circle stays in place; the flag only blocks later additions.
        canDrawCircleEnabled = clickable;
    }


    /**
     * 可见性
     *
     * @param visible true可见
     */
    public void setVisible(boolean visible) {
        DiDiMapTraceLog.i(TAG, "setVisible() visible== " + visible);
        this.visible = visible;
        // Applies at once to existing markers; if they are absent, only the circle is touched, and
        // addSelf3 applies the flag later.
        setMarkersVisible(this.visible);
    }

    /**
     * 定位失败时的显示
     */
    public void notifyLocationError(double latitude, double longitude) {
        // The passed coordinates are used only when an options object has no position yet, so
        // after a good fix the markers stay at the last known point.
        DiDiMapTraceLog.i(TAG, "notifyLocationError() latitude== " + latitude + " longitude== " + longitude);
        locationError = true;
        // The accuracy-circle switch only governs removing the circle. Marker work runs either way.
        if (showAccuracyCircle && accuracyCircle != null && map != null) {
            map.remove(accuracyCircle);
            accuracyCircle = null;
        }

        if (map == null) {
            return;
        }

        // 更新箭头
        if (locationOptions != null) {
            if (locationOptions.getPosition() == null) {
                locationOptions.position(new LatLng(latitude, longitude));
            }
            if (!newStyle) {
                // With the new style the current icons are kept even in the error state.
                locationOptions.icon(arrowErrorIcon);
            }
            if (locationMarker == null) {
                locationMarker = map.addMarker(MAP_LOCATION_TAG, locationOptions);
            }
        }
        // Copies the error icon and position onto the arrow, which matters when the marker already
        // existed.
        updateArrowMarker();
        // 更新头像
        if (avatarOptions != null) {
            if (avatarOptions.getPosition() == null) {
                avatarOptions.position(new LatLng(latitude, longitude));
            }
            if (!newStyle) {
                avatarOptions.icon(avatarErrorIcon);
            }
            if (avatarMarker == null) {
                avatarMarker = map.addMarker(avatarOptions);
            }
        }
        // Shows or hides the markers; because locationError is now set, no circle is added.
        setMarkersVisible(visible);
        updateAvatarMarker();
    }

    /**
     * 更新新的位置信息
     *
     * @param latLng latLng
     */
    public void updatePosition(@Nullable LatLng latLng) {
        // A null fix changes nothing, including the error state.
        if (latLng == null) {
            return;
        }
        locationError = false;
        if (!newStyle) {
            // The options are dereferenced without checks, so init must have run first.
            avatarOptions.icon(avatarIcon);
            locationOptions.icon(arrowIcon);
        }
        avatarOptions.position(latLng);
        locationOptions.position(latLng);
        // The centre is stored only in the options; an existing circle moves when
        // updateCircleRadius copies it.
        circleOptions.center(latLng);
        //添加icon
        if (avatarMarker == null) {
            // addSelf3 adds both markers when the arrow is missing and returns early when the
            // arrow already exists.
            addSelf3();
        }
        if (locationMarker == null) {
            addSelf3();
        }
        //添加蓝色精度圈
        if (map != null && accuracyCircle == null && visible && canDrawCircleEnabled) {
            accuracyCircle = map.addCircle(circleOptions);
        }
        updateArrowMarker();
        updateAvatarMarker();
        // Runs last so a circle added just now gets a real radius instead of the options' 0.
        updateCircleMarker();
    }

    /**
     * 更新箭头的旋转方向
     *
     * @param angle angle
     */
    public boolean updateArrowRotateAngle(float angle) {
        // Returns false and stores nothing when there is no position yet or no arrow marker; the
        // avatar is never rotated.
        if (locationOptions == null || locationOptions.getPosition() == null || locationMarker == null) {
            return false;
        }
        // The angle is kept in the options, so later updateArrowMarker calls keep the same
        // rotation.
        locationOptions.rotation(angle);
        locationMarker.setRotation(locationOptions.getRotation());
        locationMarker
                .setDodgeInfoWindowEnabled(locationOptions.getInfoWindowOptions().isDodgeEnabled());
        return true;
    }

    /**
     * 显示气泡
     */
    public void showInfoWindow(View... infoContents) {
        // The adapter call itself does nothing unless both markers exist, so the views are dropped
        // before the first fix.
        setInfoWindowAdapter(new InfoWindowAdapterImpl(infoContents));
        if (locationMarker == null || avatarMarker == null) {
            return;
        }
        locationMarker.setInfoWindowEnabled(true);
        locationMarker.showInfoWindow();
        avatarMarker.setInfoWindowEnabled(true);
        avatarMarker.showInfoWindow();
    }

    /**
     * 设置全局
     */
    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter) {
        if (locationMarker == null || avatarMarker == null) {
            return;
        }
        // Both markers get the same adapter instance.
        locationMarker.setInfoWindowAdapter(infoWindowAdapter, map);
        avatarMarker.setInfoWindowAdapter(infoWindowAdapter, map);
    }


    /**
     * 隐藏气泡
     */
    public void hideInfoWindow() {
        if (locationMarker == null || avatarMarker == null) {
            return;
        }
        locationMarker.hideInfoWindow();
        locationMarker.setInfoWindowEnabled(false);
        avatarMarker.hideInfoWindow();
        avatarMarker.setInfoWindowEnabled(false);
    }

    /**
     * 移除
     */
    public void removeSelf() {
        DiDiMapTraceLog.i(TAG, "removeSelf()");
        // Fields are cleared even when map is null, so a later updatePosition adds fresh markers.
        if (locationMarker != null) {
            if (map != null) {
                map.remove(locationMarker);
            }
            locationMarker = null;
        }
        if (avatarMarker != null) {
            if (map != null) {
                map.remove(avatarMarker);
            }
            avatarMarker = null;
        }
        if (accuracyCircle != null) {
            if (map != null) {
                map.remove(accuracyCircle);
            }
            accuracyCircle = null;
        }
    }

    /**
     * 设置Marker的click事件监听器.
     *
     * @param listener OnMarkerClickListener
     */
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        // Listeners are attached only when both markers exist; calls made before the first fix are
        // dropped and must be repeated.
        if (locationMarker == null) {
            return;
        }
        if (avatarMarker == null) {
            return;
        }
        locationMarker.setOnMarkerClickListener(listener);
        avatarMarker.setOnMarkerClickListener(listener);
    }

    /**
     * 设置infoWindow的click事件监听器.
     *
     * @param listener OnInfoWindowClickListener
     */
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if (locationMarker == null || avatarMarker == null) {
            return;
        }
        locationMarker.setOnInfoWindowClickListener(listener);
        avatarMarker.setOnInfoWindowClickListener(listener);
    }


    /**
     * 设置精度圈是否可见，设置为false时立即移除精度圈
     *
     * @param visible true可见
     */
    public void setLocationCircleVisible(boolean visible) {
        DiDiMapTraceLog.i(TAG, "setLocationCircleVisible() visible== " + visible);
        circleVisible = visible;
        // Hiding removes the circle; showing adds nothing here and only stops updateCircleMarker
        // from removing the next circle.
        if (!circleVisible) {
            if (accuracyCircle != null) {
                if (map != null) {
                    map.remove(accuracyCircle);
                    accuracyCircle = null;
                }
            }
        }
    }

    /**
     * 设置定位精度
     *
     * @param accuracy accuracy
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /*******应用外部工具类***************************************************************************************************/

    /**
     * 获取我的位置marker集合
     *
     * @return ArrayList<Marker>
     */
    public ArrayList<Marker> getMarkers() {
        // Always holds two entries, arrow then avatar, and either may be null.
        ArrayList<Marker> markers = new ArrayList<>(2);
        markers.add(locationMarker);
        markers.add(avatarMarker);
        return markers;
    }


    /**
     * 设置marker和circle是否可见
     *
     * @param markersVisible true可见
     */
    public final void setMarkersVisible(boolean markersVisible) {
        // 1、设置箭头和图标的展示状态
        if (locationMarker != null && avatarMarker != null) {
            // Marker visibility is applied only when both markers exist; the circle step below
            // runs either way.
            locationMarker.setVisible(markersVisible);
            avatarMarker.setVisible(markersVisible);
        }
        // 2、如果要显示，根据定位状态和是否允许绘制决定要不要添加精度圈
        if (markersVisible) {
            if (map != null && accuracyCircle == null && !locationError && canDrawCircleEnabled) {
                // Uses circleOptions, so the circle starts with radius 0 until updateCircleMarker
                // sizes it.
                accuracyCircle = map.addCircle(circleOptions);
            }
        } else {
            // 3、如果是销毁，直接移除，无需做判断
            if (accuracyCircle != null) {
                if (map != null) {
                    map.remove(accuracyCircle);
                }
                accuracyCircle = null;
            }
        }
    }

    /**
     * 添加marker
     */
    public final void addSelf3() {
        DiDiMapTraceLog.i(TAG, "addSelf()");
        // Returns if the arrow already exists, so it never adds a second arrow; the avatar is
        // added only in the same call as the arrow.
        if (locationOptions == null || map == null) {
            return;
        }
        if (locationMarker != null) {
            return;
        }
        locationMarker = map.addMarker(MAP_LOCATION_TAG, locationOptions);
        if (avatarOptions == null) {
            return;
        }
        if (avatarMarker != null) {
            return;
        }
        avatarMarker = map.addMarker(avatarOptions);
        if (visible) {
            // Applies the stored visible flag to the new markers, which may also add the circle.
            setMarkersVisible(true);
        } else {
            setMarkersVisible(false);
        }
    }

    /**
     * 更新我我的位置箭头marker
     */
    public final void updateArrowMarker() {
        if (context == null) {
            return;
        }
        if (locationMarker == null) {
            return;
        }
        if (locationOptions == null) {
            return;
        }
        // 箭头
        locationMarker.setIcon(context, locationOptions.getIcon());
        locationMarker.setPosition(locationOptions.getPosition());
        locationMarker.setRotation(locationOptions.getRotation());
        locationMarker.setAnchor(locationOptions.getAnchorU(), locationOptions.getAnchorV());
        // 透明度
        locationMarker.setAlpha(locationOptions.getAlpha());
        // 设置infoWindow是否支持躲避
        locationMarker
                .setDodgeInfoWindowEnabled(locationOptions.getInfoWindowOptions().isDodgeEnabled());
    }

    /**
     * 更新我的位置头像marker
     */
    public void updateAvatarMarker() {
        if (context == null) {
            return;
        }
        if (avatarMarker == null) {
            return;
        }
        if (avatarOptions == null) {
            return;
        }
        // Rotation is not copied, so the avatar stays unrotated while the arrow turns.
        avatarMarker.setIcon(context, avatarOptions.getIcon());
        avatarMarker.setPosition(avatarOptions.getPosition());
        avatarMarker.setAnchor(avatarOptions.getAnchorU(), avatarOptions.getAnchorV());
        // 透明度
        avatarMarker.setAlpha(avatarOptions.getAlpha());
    }

    /**
     * 更新定位圈
     */
    public void updateCircleMarker() {
        if (accuracyCircle == null) {
            return;
        }
        if (!showAccuracyCircle) {
            return;
        }
        // The float is truncated, so 9.9 counts as 9.
        int value = (int) accuracy;
        // Example with minAccuracy 10 and maxAccuracy 100: accuracy 9.9 becomes 9 and removes the
        // circle, 150 is clamped to 100, and 50 is drawn at 50.
        if (value < minAccuracy || !circleVisible) {
            // 精度小于 m 就不显示精度圈
            if (map != null) {
                map.remove(accuracyCircle);
            }
            // circleRadius is not reset here, so a circle added later animates from this old
            // radius.
            accuracyCircle = null;
        } else {
            if (value > maxAccuracy) {
                value = maxAccuracy;
            }
            final int tempR = value;

            // Example: a change from 40 to 60 animates over 500 ms; a first radius of 60, when
            // circleRadius is 0, or an unchanged 60 is set at once.
            if (tempR != circleRadius && circleRadius != 0) {

                ValueAnimator valueAnimator = ValueAnimator.ofInt(circleRadius, tempR);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int) animation.getAnimatedValue();
                                // Each frame goes through updateCircleRadius, which does nothing
                                // once the circle has been removed.
                                updateCircleRadius(value);
                            }
                        });
                valueAnimator.setDuration(500);
                valueAnimator.start();
            } else {
                updateCircleRadius(tempR);
            }
            // Recorded right away, before the animation ends, so the next call compares against
            // the target rather than the current frame.
            circleRadius = tempR;
        }
    }

    /**
     * 更新半径
     */
    public final void updateCircleRadius(int value) {
        if (accuracyCircle != null && circleOptions != null) {
            // Also copies the centre and style from circleOptions, which is how a centre set in
            // updatePosition reaches the live circle.
            accuracyCircle.setRadius(value);
            accuracyCircle.setCenter(circleOptions.getCenter());
            accuracyCircle.setFillColor(circleOptions.getFillColor());
            accuracyCircle.setStrokeColor(circleOptions.getStrokeColor());
            accuracyCircle.setStrokeWidth(circleOptions.getStrokeWidth());
        }
    }

    /**
     * 控制icon样式
     *
     * @param newStyle newStyle
     */
    public void useNewStyle(boolean newStyle) {
        DiDiMapTraceLog.i(TAG, "useNewStyle() useNewStyle== " + newStyle);
        // The options are used without checks, so init must have run first.
        this.newStyle = newStyle;
        // The new style ignores locationError; the old style picks error or normal icons based on
        // it.
        if (newStyle) {
            avatarOptions.icon(profilePicIcon);
            locationOptions.icon(directionScopeIcon);
        } else {
            if (locationError) {
                avatarOptions.icon(avatarErrorIcon);
                locationOptions.icon(arrowErrorIcon);
            } else {
                avatarOptions.icon(avatarIcon);
                locationOptions.icon(arrowIcon);
            }
        }

        // Without context or either marker, only the options change, and the icons appear when the
        // markers are next added or updated.
        if (context == null) {
            return;
        }
        if (avatarMarker == null) {
            return;
        }

        if (locationMarker == null) {
            return;
        }

        if (newStyle) {
            avatarMarker.setIcon(context, avatarOptions.getIcon());
            locationMarker.setIcon(context, locationOptions.getIcon());
        } else {
            if (locationError) {
                avatarMarker.setIcon(context, avatarOptions.getIcon());
                locationMarker.setIcon(context, locationOptions.getIcon());
            } else {
                avatarMarker.setIcon(context, avatarOptions.getIcon());
                locationMarker.setIcon(context, locationOptions.getIcon());
            }
        }
    }


    /**
     * Returns one view per request: the second given view when two or more were passed, otherwise
     * the first, otherwise an array holding null. For example, three views give the second one,
     * one view gives that view, and none gives a single null entry.
     */
    public static class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        public final View[] views;

        public InfoWindowAdapterImpl(View... views) {
            this.views = views;
        }


        @Override
        public View[] getInfoWindow(Marker marker, Position position) {
            View v = null;
            if (views != null) {
                if (views.length >= 2) {
                    v = views[1];
                } else if (views.length >= 1) {
                    v = views[0];
                }
            }
            return new View[]{v};
        }

        @Override
        public View getInfoContents(Marker marker, Position position) {
            // Always null; only getInfoWindow supplies content.
            return null;
        }
    }
}
