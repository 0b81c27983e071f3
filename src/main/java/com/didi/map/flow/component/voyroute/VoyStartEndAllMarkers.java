/*
 * Places and maintains a route's start and end pins on a map, with optional text labels and
 * collision-managed bubbles beside each pin. create clears everything and rebuilds both icon
 * markers from a StartEndMarkerModel. update reuses existing pins and moves or re-icons them. Both
 * write the chosen points and icon ids back into the stored model. The bubble methods need the
 * icon markers, so they return false until create or update has placed them. A single
 * CollisionGroup field is shared: the bubble methods take it from their caller, and the
 * info-window setup creates one if none is set.
 */
package com.didi.map.flow.component.voyroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.model.MarkerAnchor;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class VoyStartEndAllMarkers implements IComponent<StartEndMarkerModel> {

    /**
     * Map is fetched once here and used for the name labels. Icon markers and the collision group
     * go through mapView.getMap() at each call instead.
     */
    public final MapView mapView;
    public final Map map;
    /**
     * Icon pins stay null until create or update places them for a point with a non-empty display
     * name. removeAllMarkers resets them to null.
     */
    public Marker startIconMarker;
    public Marker endIconMarker;
    /**
     * Text labels beside the pins. Only showStartNameMarker or showStartEndNameMarker creates
     * them, and update never moves them afterwards.
     */
    public AddressNameMarkerWrapper startNameWrapper;
    public AddressNameMarkerWrapper endNameWrapper;

    /**
     * Bubbles added to collisionGroup by the show...InfoWindow methods. The update methods move
     * them along with their pins, and the hide methods remove them.
     */
    public CollisionMarker startCollisionMarker;
    public CollisionMarker endCollisionMarker;
    /**
     * Shared by both pins' info windows and bubbles. It is either set by the caller of the bubble
     * methods or created lazily in applyInfoWindowOptions, and removeAllMarkers keeps it.
     */
    public CollisionGroup collisionGroup = null;

    /**
     * Starts as an empty model so reads of isUseCollisionInfoWindow work before create. create and
     * update replace it with the caller's object, which the update methods then write into.
     */
    public StartEndMarkerModel startEndMarkerModel = new StartEndMarkerModel();

    public VoyStartEndAllMarkers(MapView mapView) {
        this.mapView = mapView;
        this.map = mapView.getMap();
    }

    public Marker getStartIconMarker() {
        return startIconMarker;
    }

    public Marker getEndIconMarker() {
        return endIconMarker;
    }

    public Marker getStartNameMarker() {
        return startNameWrapper != null ? startNameWrapper.getNameMarker() : null;
    }

    public Marker getEndNameMarker() {
        return endNameWrapper != null ? endNameWrapper.getNameMarker() : null;
    }

    public StartEndMarkerModel getStartEndMarkerModel() {
        return startEndMarkerModel;
    }

    /**
     * Places or refreshes the end pin and returns true. It returns false and changes nothing when
     * end is null or has an empty display name. An existing pin is changed in place; otherwise a
     * new pin is added and, if the model asks for collision info windows, its info window is
     * configured.
     */
    public boolean updateEndCollisionMarker(@Nullable RpcPoiBaseInfo end,
                                            @DrawableRes int endIconResourceId,
                                            @Nullable MarkerAnchor endAnchor) {
        if (end == null || TextUtils.isEmpty(end.displayname)) return false;
        LatLng endPoint = new LatLng(end.lat, end.lng);
        if (endIconMarker != null &&
                startEndMarkerModel != null) {
            if (!((startEndMarkerModel.endIconResourceId == endIconResourceId) && endPoint.equals(startEndMarkerModel.end))) {
                // end 点的坐标和资源ID任意一个发生变化，则更新
                endIconMarker.setPosition(endPoint);
                // The icon bitmap is decoded again from the resource on every refresh. A null
                // endAnchor leaves the pin's earlier anchor in place.
                endIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), endIconResourceId)));
                if (endAnchor != null) {
                    endIconMarker.setAnchor(endAnchor.anchorU, endAnchor.anchorV);
                }
            }
        } else {
            // 重新创建终点 marker
            if (endIconMarker != null) {
                mapView.getMap().remove(endIconMarker);
            }
            int zIndex = ZIndexUtil.getZIndex(14);
            Marker marker = mapView.getMap().addMarker(createMarkerOptions(mapView.getContext(), endPoint, endIconResourceId, zIndex, endAnchor));
            endIconMarker = marker;
            // Info-window setup runs only when the pin is first created, so turning the flag on
            // later does not reconfigure an existing pin.
            if (startEndMarkerModel.isUseCollisionInfoWindow) {
                // 配置属性
                applyInfoWindowOptions(marker);
            }
        }
        // A bubble already shown for the end follows the pin to the new point. Its anchor
        // candidates are not recomputed until showEndCollisionMarkerInfoWindow runs again.
        if (endCollisionMarker != null) {
            endCollisionMarker.setPosition(endPoint);
        }
        // Written into whichever model is stored; after create or update that is the caller's
        // object. With the default pins, its endIconResourceId therefore becomes the default
        // drawable id.
        startEndMarkerModel.end = end;
        startEndMarkerModel.endIconResourceId = endIconResourceId;
        return true;
    }

    /**
     * Same flow as updateEndCollisionMarker, applied to the start pin, but it returns nothing, so
     * a skipped start is silent to the caller.
     */
    public void updateStartCollisionMarker(@Nullable RpcPoiBaseInfo start,
                                           @DrawableRes int startIconResourceId,
                                           @Nullable MarkerAnchor startAnchor) {
        if (start == null || TextUtils.isEmpty(start.displayname)) return;
        LatLng startPoint = new LatLng(start.lat, start.lng);
        if (startIconMarker != null && startEndMarkerModel != null) {
            if (!((startEndMarkerModel.startIconResourceId == startIconResourceId) && startPoint.equals(startEndMarkerModel.start))) {
                // start 点的坐标和资源ID任意一个发生变化，则更新
                startIconMarker.setPosition(startPoint);
                startIconMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), startIconResourceId)));
                if (startAnchor != null) {
                    startIconMarker.setAnchor(startAnchor.anchorU, startAnchor.anchorV);
                }
            }
        } else {
            // 重新创建起点 marker
            if (startIconMarker != null) {
                mapView.getMap().remove(startIconMarker);
            }
            int zIndex = ZIndexUtil.getZIndex(16);
            Marker marker = mapView.getMap().addMarker(createMarkerOptions(mapView.getContext(), startPoint, startIconResourceId, zIndex, startAnchor));
            startIconMarker = marker;
            if (startEndMarkerModel.isUseCollisionInfoWindow) {
                // 配置属性
                applyInfoWindowOptions(marker);
            }
        }
        if (startCollisionMarker != null) {
            startCollisionMarker.setPosition(startPoint);
        }
        startEndMarkerModel.start = start;
        startEndMarkerModel.startIconResourceId = startIconResourceId;

    }

    public void showStartNameMarker() {
        // Creates the label once from the stored start's point and display name. An existing label
        // is left untouched, so a changed start keeps its old text and place until
        // removeAllMarkers clears it.
        if (startNameWrapper == null && startEndMarkerModel != null && startEndMarkerModel.start != null) {
            LatLng startPoint = new LatLng(startEndMarkerModel.start.lat, startEndMarkerModel.start.lng);
            startNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), "VOY_START_END_ALL_MARKER_START", startPoint, startEndMarkerModel.start.displayname);
            startNameWrapper.addTextToMap(map);
        }
    }

    /**
     * Applies the same once-only creation to both labels. Each side is checked independently, so a
     * missing end still lets the start label appear.
     */
    public void showStartEndNameMarker() {
        if (startNameWrapper == null && startEndMarkerModel != null && startEndMarkerModel.start != null) {
            LatLng startPoint = new LatLng(startEndMarkerModel.start.lat, startEndMarkerModel.start.lng);
            startNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), "VOY_START_END_ALL_MARKER_START", startPoint, startEndMarkerModel.start.displayname);
            startNameWrapper.addTextToMap(map);
        }
        if (endNameWrapper == null && startEndMarkerModel != null && startEndMarkerModel.end != null) {
            LatLng endPoint = new LatLng(startEndMarkerModel.end.lat, startEndMarkerModel.end.lng);
            endNameWrapper = new AddressNameMarkerWrapper(mapView.getContext(), "VOY_START_END_ALL_MARKER_END", endPoint, startEndMarkerModel.end.displayname);
            endNameWrapper.addTextToMap(map);
        }
    }

    public final MarkerOptions createMarkerOptions(Context context, LatLng latLng, @DrawableRes int rid, int zIndex, MarkerAnchor anchor) {
        MarkerOptions options = new MarkerOptions();
        // The default anchor is the point at half the icon's width and 0.8 of its height; a
        // non-null anchor replaces it. The bitmap is decoded from the drawable id on every call.
        options.position(latLng).anchor(0.5F, 0.8f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), rid))).draggable(false).flat(false).setNoDistanceScale(true).zIndex(zIndex);
        if (anchor != null) {
            options.anchor(anchor.anchorU, anchor.anchorV);
        }
        // With collision info windows enabled, both pins get the same fixed priority and
        // bubble-group settings, with the group taken from SCTXBubbleRelationship.
        if (startEndMarkerModel.isUseCollisionInfoWindow) {
            //气泡参数配置
            options.setPriority(500);
            options.setCollideRouteLableBubble(true);
            options.setGlandTag(2);
            options.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
            options.setInfoWindowType(3);
        }
        return options;
    }

    /**
     * Gives the pin an info window anchored at its bottom centre (0.5, 1.0) with z-index 99999.
     * Collision is handled either through the shared collision group or through the marker's own
     * settings. A null marker is ignored.
     */
    public final void applyInfoWindowOptions(Marker marker) {
        if (marker == null) {
            return;
        }
        if (startEndMarkerModel.isUseCollisionInfoWindow) {
            CollisionGroupOption collisionGroupOption;
            MarkerInfoWindowOptions markerInfoWindowOptions = new MarkerInfoWindowOptions();
            markerInfoWindowOptions.anchorX = 0.5F;
            markerInfoWindowOptions.anchorY = 1.0F;
            markerInfoWindowOptions.setInfoWindowZindex(99999);
            marker.setMarkerInfoWindowOptions(markerInfoWindowOptions);
            CollisionInfoWindowOptionDelegate options = new CollisionInfoWindowOptionDelegate();
            options.priority = 500;
            options.type = 32768;
            options.glandTag = 4;
            options.glandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
            options.sideXOffsetRatio = 0.2f;
            options.needLeftBottomPadding = true;
            // Six candidate placements are registered in this order, starting with right-top and
            // going round to right-bottom.
            options.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top)
                    .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP)
                    .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top)
                    .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM)
                    .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM)
                    .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM);
            // When no group has been supplied, one is created lazily with the default collision
            // engine and reused for the other pin.
            if (collisionGroup == null) {
                collisionGroupOption = new CollisionGroupOption();
                collisionGroupOption.setUseDefaultCollisionEngine(true);
                collisionGroup = mapView.getMap().addCollisionGroup(collisionGroupOption);
            }
            collisionGroup.addCollisionInfowindow(marker, options);
        } else {
            // Without a collision group, the marker's own info-window options enable collision
            // with priority 500.
            MarkerInfoWindowOptions options = new MarkerInfoWindowOptions();
            options.anchorX = 0.5F;
            options.anchorY = 1.0F;
            options.setInfoWindowZindex(99999);
            options.infoWindowCollisionEnable = true;
            options.collisionPriority = 500;
            marker.setMarkerInfoWindowOptions(options);
        }
    }

    /**
     * Removes pins, labels and bubbles and nulls each field, so the next create or update builds
     * fresh pins. collisionGroup and the stored model are kept.
     */
    public final void removeAllMarkers() {
        if (mapView == null) {
            return;
        }
        if (startIconMarker != null) {
            mapView.getMap().remove(startIconMarker);
            startIconMarker = null;
        }
        if (endIconMarker != null) {
            mapView.getMap().remove(endIconMarker);
            endIconMarker = null;
        }

        if (startNameWrapper != null) {
            startNameWrapper.removeFromMap(map);
            startNameWrapper = null;
        }

        if (endNameWrapper != null) {
            endNameWrapper.removeFromMap(map);
            endNameWrapper = null;
        }
        if (startCollisionMarker != null) {
            startCollisionMarker.remove();
            startCollisionMarker = null;
        }
        if (endCollisionMarker != null) {
            endCollisionMarker.remove();
            endCollisionMarker = null;
        }

    }

    /**
     * 将起点文字向左右方向移动
     */
    public void addStartNameAuthorU(float authorU) {
        // Does nothing until a label exists. The shift is handed to the wrapper, which decides how
        // authorU moves the text.
        if (startNameWrapper != null) {
            startNameWrapper.addAuthorUByTextSideLeftOrRight(authorU);
        }
    }

    /**
     * 将终点文字向左右方向移动
     */
    public void addEndNameAuthorU(float authorU) {
        if (endNameWrapper != null) {
            endNameWrapper.addAuthorUByTextSideLeftOrRight(authorU);
        }
    }

    @Override
    public String getID() {
        return "VOY_START_END_ALL_MARKERS_ID";
    }

    @Override
    public boolean create(StartEndMarkerModel model) {
        // Returns false only for a null model or view. Otherwise it returns true, even if neither
        // pin could be placed.
        if (mapView == null || model == null) {
            return false;
        }
        // Clearing first sends both update methods into their create branch, so each create builds
        // new pins rather than moving old ones. It also drops labels and bubbles.
        removeAllMarkers();
        // The model is stored before the update calls because createMarkerOptions and
        // applyInfoWindowOptions read its isUseCollisionInfoWindow flag.
        startEndMarkerModel = model;
        // isUseResourceId chooses between the model's own icon ids and the default start and end
        // pin drawables. Anchors come from the model either way.
        if (model.isUseResourceId) {
            updateStartCollisionMarker(model.start, model.startIconResourceId, model.startAnchor);
            updateEndCollisionMarker(model.end, model.endIconResourceId, model.endAnchor);
        } else {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin, model.startAnchor);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin, model.endAnchor);
        }
        return true;
    }

    @Override
    public void update(StartEndMarkerModel model) {
        if (mapView == null || model == null) {
            return;
        }
        // Unlike create, nothing is removed here. Existing pins are moved and re-iconed, missing
        // ones are created, labels stay as they are, and bubbles only follow their pins.
        startEndMarkerModel = model;
        if (model.isUseResourceId) {
            updateStartCollisionMarker(model.start, model.startIconResourceId, model.startAnchor);
            updateEndCollisionMarker(model.end, model.endIconResourceId, model.endAnchor);
        } else {
            updateStartCollisionMarker(model.start, R.drawable.map_icon_start_pin, model.startAnchor);
            updateEndCollisionMarker(model.end, R.drawable.map_icon_end_pin, model.endAnchor);
        }
    }

    @Override
    public int getStatus() {
        // Fixed value, independent of whether any marker is on the map.
        return 2;
    }

    /**
     * show and hide do nothing; markers appear and disappear only through being added and removed.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {
        // Same cleanup as removeAllMarkers; the collision group itself stays.
        removeAllMarkers();
    }

    public void setCollisionGroup(CollisionGroup collisionGroup) {
        this.collisionGroup = collisionGroup;
    }

    public CollisionGroup getCollisionGroup() {
        return collisionGroup;
    }

    /**
     * 展示起点的碰撞气泡，点击后响应 onClick
     *
     * @param maskView       气泡视图
     * @param collisionGroup 气泡所在碰撞组
     * @param onClick        气泡被点的响应函数
     */
    public boolean showStartCollisionMarkerInfoWindow(@NonNull View maskView,
                                                      @NonNull CollisionGroup collisionGroup,
                                                      @Nullable CollisionMarker.OnCollisionMarkerClickListener onClick) {
        // Needs the start pin, so create or update must run first. If any of these checks fails,
        // the method returns false without side effects.
        if (startIconMarker == null ||
                maskView == null ||
                mapView == null ||
                mapView.getMap() == null ||
                collisionGroup == null) {
            return false;
        }

        if (startEndMarkerModel == null) {
            return false;
        }
        // Stored before the bitmap check, so the group is kept even when the method then returns
        // false.
        setCollisionGroup(collisionGroup);// 保存碰撞组

        // The view is rendered into a bitmap once, and that single bitmap backs all four anchor
        // candidates.
        Bitmap inWindow = MapUtil.getViewBitmap(maskView);
        if (inWindow != null) {
            // The first call builds a collision overlay at the pin with fixed type, priority,
            // z-index 600 and an anchor-change animation. Later calls reuse that overlay's
            // options.
            if (startCollisionMarker == null) {
                // 创建碰撞点
                CollisionMarkerOption option = new CollisionMarkerOption(startIconMarker.getPosition());
                option.setType(32766);
                option.setPriority(101);
                option.setAnchorChangeAnimator(360L, 2);// 锚点在 滑动 的动画效果
                option.setzIndex(600.0F);
                // priorX 1 marks these anchors as the start's. A missing start or end contributes
                // coordinates 0, 0 to the direction test.
                option.getRects().addAll(
                        createAnchorDescriptors(inWindow, 1,
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lat),
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lng),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lat),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lng)
                        )
                );// 多个锚点
                startCollisionMarker = collisionGroup.addCollisionOverlay(option);

            } else {
                // 更新碰撞点
                CollisionMarkerOption option = startCollisionMarker.getOptions();
                option.setAnchorChangeAnimator(360L, 2);// 锚点在 滑动 的动画效果
                // Old candidates are cleared before new ones are added, so the list stays at four
                // entries. The position is then reset to the pin's current point and the overlay
                // shown again.
                option.getRects().clear();
                option.getRects().addAll(
                        createAnchorDescriptors(inWindow, 1,
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lat),
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lng),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lat),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lng)
                        )
                );// 多个锚点
                option.setPosition(startIconMarker.getPosition());
                startCollisionMarker.setOptions(option);
                startCollisionMarker.setVisible(true);
            }

            // 点击碰撞点的响应函数
            startCollisionMarker.setOnClickListener(onClick);
            return true;
        }

        // A null bitmap leaves any existing bubble as it was.
        return false;
    }

    /**
     * 隐藏起点的碰撞气泡
     */
    public void hideStartMarkerInfoWindow() {
        // Removes rather than hides, so the next show call builds a new overlay from scratch.
        if (startCollisionMarker != null) {
            startCollisionMarker.remove();
            startCollisionMarker = null;
        }
    }

    /**
     * 展示终点的碰撞气泡，点击后响应 onClick
     *
     * @param maskView       气泡视图
     * @param collisionGroup 气泡所在碰撞组
     * @param onClick        气泡被点的响应函数
     */
    public boolean showEndCollisionMarkerInfoWindow(@NonNull View maskView,
                                                    @NonNull CollisionGroup collisionGroup,
                                                    @Nullable CollisionMarker.OnCollisionMarkerClickListener onClick) {
        // Mirrors the start version for the end pin; the only difference is priorX 2 passed to
        // createAnchorDescriptors.
        if (endIconMarker == null ||
                maskView == null ||
                mapView == null ||
                mapView.getMap() == null ||
                collisionGroup == null) {
            return false;
        }

        if (startEndMarkerModel == null) {
            return false;
        }
        setCollisionGroup(collisionGroup);// 保存碰撞组

        Bitmap inWindow = MapUtil.getViewBitmap(maskView);
        if (inWindow != null) {
            if (endCollisionMarker == null) {
                // 创建碰撞点
                CollisionMarkerOption option = new CollisionMarkerOption(endIconMarker.getPosition());
                option.setType(32766);
                option.setPriority(101);
                option.setAnchorChangeAnimator(360L, 2);// 锚点在 滑动 的动画效果
                option.setzIndex(600.0F);
                option.getRects().addAll(
                        createAnchorDescriptors(inWindow, 2,
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lat),
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lng),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lat),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lng)
                        )
                );// 多个锚点
                endCollisionMarker = collisionGroup.addCollisionOverlay(option);

            } else {// 更新碰撞点
                CollisionMarkerOption option = endCollisionMarker.getOptions();
                option.setAnchorChangeAnimator(360L, 2);// 锚点在 滑动 的动画效果
                option.getRects().clear();
                option.getRects().addAll(
                        createAnchorDescriptors(inWindow, 2,
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lat),
                                (startEndMarkerModel.start == null ? 0 :
                                        startEndMarkerModel.start.lng),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lat),
                                (startEndMarkerModel.end == null ? 0 :
                                        startEndMarkerModel.end.lng)
                        )
                );// 多个锚点
                option.setPosition(endIconMarker.getPosition());
                endCollisionMarker.setOptions(option);
                endCollisionMarker.setVisible(true);
            }

            // 点击碰撞点的响应函数
            endCollisionMarker.setOnClickListener(onClick);
            return true;
        }

        return false;
    }

    /**
     * 隐藏终点的碰撞气泡
     */
    public void hideEndMarkerInfoWindow() {
        if (endCollisionMarker != null) {
            endCollisionMarker.remove();
            endCollisionMarker = null;
        }
    }

    /**
     * 创建可能的锚点方向
     *
     * @param inWindow 气泡视图bitmap
     * @param priorX   优先 x 轴的方向（1 起点，2 终点）
     * @param aLat     起点纬度
     * @param aLng     起点经度
     * @param bLat     终点纬度
     * @param bLng     终点经度
     */
    public final ArrayList<AnchorBitmapDescriptor> createAnchorDescriptors(Bitmap inWindow,
                                                                           int priorX,
                                                                           double aLat, double aLng,
                                                                           double bLat, double bLng) {

        // Builds four placements of the same bubble bitmap, each anchored so the bubble sits to
        // one side of the pin. It then orders them by where the start lies relative to the end.
        ArrayList<AnchorBitmapDescriptor> anchorDescriptors = new ArrayList<>();
        float offsetX = MapUtil.dpToPx(mapView.getContext(), 11.0F);
        float offsetX2 = MapUtil.dpToPx(mapView.getContext(), 20.0F);
        // The vertical gap is 25 dp with custom icon ids and 18 dp with the default pins.
        float offsetY = MapUtil.dpToPx(mapView.getContext(), (startEndMarkerModel != null && startEndMarkerModel.isUseResourceId) ? 25.0F : 18.0F);
        // Anchors below are fractions of the bitmap size. Left placements use u = 1 -
        // offsetX/width, so the point sits offsetX px inside the right edge and the bubble extends
        // left; right placements use u = offsetX2/width. Top placements use v = 1 +
        // offsetY/height, a point offsetY px below the bitmap, so the bubble floats above; bottom
        // placements use v = offsetY2/height. Example: a 200 px wide bitmap with offsetX of 22 px
        // gives u = 1 - 22/200 = 0.89.
        float offsetY2 = MapUtil.dpToPx(mapView.getContext(), 4.0F);
        // 左上
        AnchorBitmapDescriptor leftTop =
                // 默认的anchor参数 是基于 bitmap宽高的比例 而已
                new AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(inWindow), 1f - offsetX / inWindow.getWidth(),
                        1f + offsetY / inWindow.getHeight());
        // 右上
        AnchorBitmapDescriptor rightTop =
                new AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(inWindow), offsetX2 / inWindow.getWidth(),
                        1f + offsetY / inWindow.getHeight());
        // 左下
        AnchorBitmapDescriptor leftBottom =
                new AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(inWindow), 1f - offsetX / inWindow.getWidth(),
                        offsetY2 / inWindow.getHeight());
        // 右下
        AnchorBitmapDescriptor rightBottom =
                new AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(inWindow), offsetX2 / inWindow.getWidth(),
                        offsetY2 / inWindow.getHeight());
        // Start a is compared with end b. Start north-west of end gives type 2 for the start and 4
        // for the end. South-west gives 3 and 1. North-east, including ties on both axes, gives 1
        // and 3. Every other case, such as equal latitude with the start to the west, gives 4 and
        // 2.
        int type;
        if (aLat > bLat && aLng < bLng) {
            type = priorX == 1 ? 2 : 4;
        } else if (aLat < bLat && aLng < bLng) {
            type = priorX == 1 ? 3 : 1;
        } else if (aLat >= bLat && aLng >= bLng) {
            type = priorX == 1 ? 1 : 3;
        } else {
            type = priorX == 1 ? 4 : 2;
        }

        // Each type lists all four placements. Type 3 is type 1 reversed and type 4 is type 2
        // reversed, so start and end bubbles always get mirrored orders. Example: start (40, 116)
        // and end (39, 117) give type 2, right-top first, for the start, and type 4, left-bottom
        // first, for the end.
        switch (type) {
            case 1: {
                anchorDescriptors.add(leftTop);
                anchorDescriptors.add(rightTop);
                anchorDescriptors.add(leftBottom);
                anchorDescriptors.add(rightBottom);
            }
            break;
            case 2: {
                anchorDescriptors.add(rightTop);
                anchorDescriptors.add(leftTop);
                anchorDescriptors.add(rightBottom);
                anchorDescriptors.add(leftBottom);
            }
            break;
            case 3: {
                anchorDescriptors.add(rightBottom);
                anchorDescriptors.add(leftBottom);
                anchorDescriptors.add(rightTop);
                anchorDescriptors.add(leftTop);
            }
            break;
            case 4: {
                anchorDescriptors.add(leftBottom);
                anchorDescriptors.add(rightBottom);
                anchorDescriptors.add(leftTop);
                anchorDescriptors.add(rightTop);
            }
            break;
            default:
                break;
        }
        return anchorDescriptors;
    }

    /**
     * Collects the start's icon, bubble and label in that order, skipping any that are absent, so
     * the list holds zero to three elements.
     */
    public List<IMapElement> getStartMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (startIconMarker != null) {
            list.add(startIconMarker);
        }
        if (startCollisionMarker != null) {
            list.add(startCollisionMarker);
        }
        if (startNameWrapper != null && startNameWrapper.getNameMarker() != null) {
            list.add(startNameWrapper.getNameMarker());
        }
        return list;
    }


    /**
     * Same collection for the end side, in the same order.
     */
    public List<IMapElement> getEndMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (endIconMarker != null) {
            list.add(endIconMarker);
        }
        if (endCollisionMarker != null) {
            list.add(endCollisionMarker);
        }
        if (endNameWrapper != null && endNameWrapper.getNameMarker() != null) {
            list.add(endNameWrapper.getNameMarker());
        }
        return list;
    }

}
