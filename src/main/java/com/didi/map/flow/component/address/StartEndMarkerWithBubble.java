/*
 * Places a start and an end marker on the map from a model, attaches bubble views to them, and
 * after the camera has moved and the map settles, animates each bubble out from its marker to a
 * side chosen by the conflict resolver. Once the start bubble has flown in, a description marker
 * is built beside it from a bitmap of a view. That marker is not clickable, so taps on it are
 * hit-tested by hand when the map reports a touch down. The shown-flags, the camera latch, the
 * cached bitmap and the pending listener are shared between the public calls and the map
 * callbacks. create or update must run before showStartBubble or showEndBubble, which return false
 * while their marker is missing, and destroy releases everything.
 */
package com.didi.map.flow.component.address;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.OnMapAllGestureAdapter;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.bubble.Bubble;
import com.didi.map.flow.widget.bubble.BubbleConflictResolver;
import com.didi.map.flow.widget.bubble.BubbleMoveAnim;
import com.didi.map.flow.widget.bubble.Position;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One component that owns both markers, both bubbles and the description marker, and one listener
 * that reacts to camera and gesture events.
 */
public class StartEndMarkerWithBubble implements IComponent<StartEndMarkerModel> {
    /**
     * 组件 ID
     *
     * @return 组件 ID
     */
    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    /**
     * Constant ID for this component, the same for every instance.
     */
    @Override
    public final String getID() {
        return "START_END_MARKER_BUBBLE_ID";
    }

    private Marker startMarker;
    private Marker endMarker;
    /**
     * Description marker tagged "marker_start_des". It sits at the start marker's position, moved
     * by the offset from computeBubbleOffset; a touch down clears this field.
     */
    private Marker desMarker;
    private Bubble startBubble;
    private Bubble endBubble;
    private MapView mapView;
    private BubbleConflictResolver conflictResolver;

    /**
     * Both animators are nulled in destroy, and every animation call site checks for null, so map
     * callbacks after destroy skip the animations.
     */
    private BubbleMoveAnim startBubbleAnim;
    private BubbleMoveAnim endBubbleAnim;
    /**
     * Each flag is set to true only in the end callback of its fly-in animation and is never
     * reset. Until then onMapStable replays the fly-in from zero offset, so a second stable event
     * during a fly-in restarts it.
     */
    private boolean startBubbleShown = false;
    private boolean endBubbleShown = false;
    /**
     * Latched by onCameraChange and never cleared, so onMapStable does nothing until the camera
     * has moved at least once.
     */
    private boolean cameraChanged = false;

    /**
     * Bitmap of the description view, used to build and re-offset desMarker; it is recycled in
     * destroy.
     */
    private Bitmap cachedBitmap;
    /**
     * Click listener kept by setBubbleView while the start bubble has not yet flown in. If it
     * stays null, createDesMarker refuses to build the marker.
     */
    private Map.OnMarkerClickListener pendingClickListener;

    /**
     * Both offsets are 10 dp in pixels. The vertical one is the resolver's offset, the horizontal
     * one its padding, and computeBubbleOffset uses both.
     */
    private final int verticalOffset;
    private final int horizontalOffset;

    /**
     * At density 3.0 both offsets come to 30 px, and those values are handed to the resolver.
     */
    public StartEndMarkerWithBubble(MapView mapView) {
        this.mapView = mapView;
        conflictResolver = new BubbleConflictResolver();
        verticalOffset = dpToPx(mapView.getContext(), 10);
        conflictResolver.setOffset(verticalOffset);
        horizontalOffset = dpToPx(mapView.getContext(), 10);
        conflictResolver.setPadding(horizontalOffset, horizontalOffset);
        startBubbleAnim = new BubbleMoveAnim();
        endBubbleAnim = new BubbleMoveAnim();
        // Listening starts here, before show(), so a camera move before show still sets
        // cameraChanged. mapListener is already set, because field initializers run before the
        // constructor body.
        registerListeners();
    }

    /**
     * Any earlier registration is removed first, so the constructor followed by show() does not
     * add mapListener twice.
     */
    private void registerListeners() {
        unregisterListeners();
        Map map = mapView.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(mapListener);
            map.addOnMapAllGestureListener(mapListener);
        }
    }

    /**
     * Failures are swallowed so that hide and destroy still go on when the map cannot be reached.
     */
    private void unregisterListeners() {
        try {
            Map map = mapView.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(mapListener);
                map.removeOnMapAllGestureListener(mapListener);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds the start marker once, tagged "marker_start", centred on the point and at z level 5.
     * Later calls move and re-icon that same marker. A null map, context or POI returns early and
     * leaves any existing marker as it was.
     */
    private void showStartMarker(RpcPoiBaseInfo startPoi, @DrawableRes int baseMarkerRes) {
        if (mapView == null) {
            return;
        }

        Map map = mapView.getMap();
        if (map == null) {
            return;
        }

        Context ctx = mapView.getContext();
        if (ctx == null) {
            return;
        }

        if (startPoi == null) {
            return;
        }

        LatLng startCoordinate = new LatLng(startPoi.lat, startPoi.lng);

        if (startMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(startCoordinate)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(ctx, baseMarkerRes))
                    .draggable(false)
                    .zIndex(ZIndexUtil.getZIndex(5));
            startMarker = map.addMarker("marker_start", options);
        } else {
            startMarker.setPosition(startCoordinate);
            startMarker.setIcon(ctx, BitmapDescriptorFactory.fromResource(ctx, baseMarkerRes));
        }
    }

    /**
     * Mirror of showStartMarker for the end POI, tagged "marker_end".
     */
    private void showEndMarker(RpcPoiBaseInfo endPoi, @DrawableRes int baseMarkerRes) {
        if (mapView == null) {
            return;
        }

        Map map = mapView.getMap();
        if (map == null) {
            return;
        }

        Context ctx = mapView.getContext();
        if (ctx == null) {
            return;
        }

        if (endPoi == null) {
            return;
        }

        LatLng endCoordinate = new LatLng(endPoi.lat, endPoi.lng);

        if (endMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(endCoordinate)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(ctx, baseMarkerRes))
                    .draggable(false)
                    .zIndex(ZIndexUtil.getZIndex(5));
            endMarker = map.addMarker("marker_end", options);
        } else {
            endMarker.setPosition(endCoordinate);
            endMarker.setIcon(ctx, BitmapDescriptorFactory.fromResource(ctx, baseMarkerRes));
        }
    }

    /**
     * Fails until create has built the start marker. The bubble object is reused across calls.
     * Showing it does not position it: it only flies out on a later onMapStable after a camera
     * move.
     */
    public final boolean showStartBubble(@NonNull View bubble, @Nullable Map.OnMarkerClickListener clickListener) {
        if ((startMarker == null) || (mapView == null) || (mapView.getMap() == null)) {
            return false;
        }

        // The wrapper forwards a click only when a listener was given. It then removes every
        // description marker by tag, and it always returns false.
        Map.OnMarkerClickListener listener = new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (clickListener != null) {
                    clickListener.onMarkerClick(marker);
                    mapView.getMap().removeByTag("marker_start_des");
                }
                return false;
            }
        };

        if (startBubble == null) {
            startBubble = new Bubble();
        }

        startBubble.show(startMarker, mapView, bubble, listener);

        return true;
    }

    /**
     * Does nothing if showStartBubble never ran.
     */
    public final void hideStartBubble() {
        if (startBubble != null) {
            startBubble.hide();
        }
    }

    /**
     * Turns the view into a bitmap. If the start bubble has already flown in and no description
     * marker exists, the marker is built now. Otherwise the bitmap and listener wait for the
     * fly-in end callback.
     */
    public final void setBubbleView(View bubble, Map.OnMarkerClickListener clickListener) {
        if ((startMarker == null) || (mapView == null) || (bubble == null)
                || (mapView.getContext() == null)) {
            return;
        }

        Map map = mapView.getMap();
        if (map == null) {
            return;
        }

        Bitmap bitmap = MapUtil.getViewBitmap(bubble);

        // In this branch the bitmap is cached only when a marker was actually built. A call made
        // while desMarker already exists changes neither the cache nor the marker.
        if (startBubbleShown) {
            if (bitmap != null && desMarker == null) {
                desMarker = createDesMarker(map, bitmap, clickListener);
                if (desMarker != null) {
                    cachedBitmap = bitmap;
                }
            }
        } else {
            cachedBitmap = bitmap;
            this.pendingClickListener = clickListener;
        }
    }

    /**
     * Pixel offset of the description marker from the start marker's centre, on the same corner as
     * the start bubble. It returns null without a bubble or bitmap, which createDesMarker treats
     * as failure.
     */
    private PointF computeBubbleOffset(Bitmap bitmap) {
        if (this.startBubble == null || bitmap == null) {
            return null;
        }

        Position position = startBubble.getPosition();
        PointF offset = new PointF();
        float anchorX = startBubble.getAnchorPoint().x;
        float arrowHeight = startBubble.getHeight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // A fixed 10 px, not scaled by density.
        float padding = 10;

        switch (position) {
            // Example with a 200x80 bitmap, a bubble height of 60 and both offsets at 30: x = -100
            // + 30 = -70 and y = -60 - 30 - 40 + 10 = -120. RIGHT cases flip the sign of x, BOTTOM
            // cases flip the sign of y.
            case LEFT_TOP:
                offset.x = -bitmapWidth / 2 + horizontalOffset;
                offset.y = -arrowHeight - verticalOffset - bitmapHeight / 2 + padding;
                break;
            case RIGHT_TOP:
                offset.x = bitmapWidth / 2 - horizontalOffset;
                offset.y = -arrowHeight - verticalOffset - bitmapHeight / 2 + padding;
                break;
            case RIGHT_BOTTOM:
                offset.x = bitmapWidth / 2 - horizontalOffset;
                offset.y = arrowHeight + verticalOffset + bitmapHeight / 2 - padding;
                break;
            case LEFT_BOTTOM:
                offset.x = -bitmapWidth / 2 + horizontalOffset;
                offset.y = arrowHeight + verticalOffset + bitmapHeight / 2 - padding;
                break;
            // Any other position leaves the offset at (0, 0).
            default:
        }

        return offset;
    }

    /**
     * Same contract as showStartBubble, but for the end marker. A click here also removes the
     * start side's description markers by tag.
     */
    public final boolean showEndBubble(@NonNull View bubble, @Nullable Map.OnMarkerClickListener clickListener) {
        if ((endMarker == null) || (mapView == null) || (mapView.getMap() == null)) {
            return false;
        }

        Map.OnMarkerClickListener listener = new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (clickListener != null) {
                    clickListener.onMarkerClick(marker);
                    mapView.getMap().removeByTag("marker_start_des");
                }
                return false;
            }
        };

        if (endBubble == null) {
            endBubble = new Bubble();
        }

        endBubble.show(endMarker, mapView, bubble, listener);

        return true;
    }

    public final void hideEndBubble() {
        if (endBubble != null) {
            endBubble.hide();
        }
    }

    /**
     * 数据绑定
     *
     * @param startEndMarkerModel 组件所需要的数据
     * @return 是否绑定成功
     */
    @Override
    public final boolean create(StartEndMarkerModel startEndMarkerModel) {
        // Returns true whenever both inputs are non-null, even if a null POI left a marker
        // uncreated. The status is not changed here.
        if (mapView == null || startEndMarkerModel == null) {
            return false;
        }

        showStartMarker(startEndMarkerModel.start, startEndMarkerModel.startIconResourceId);
        showEndMarker(startEndMarkerModel.end, startEndMarkerModel.endIconResourceId);

        return true;
    }

    @Override
    public final void show() {
        // Listening resumes, but the markers and bubbles are not re-added or moved.
        status = 2;
        registerListeners();
    }

    @Override
    public final void hide() {
        // Only listening stops. Markers stay on the map, and camera moves or taps while hidden are
        // not seen.
        status = 1;
        unregisterListeners();
    }

    /**
     * Same marker work as create, without a result.
     */
    @Override
    public final void update(StartEndMarkerModel startEndMarkerModel) {
        if (mapView == null || startEndMarkerModel == null) {
            return;
        }

        showStartMarker(startEndMarkerModel.start, startEndMarkerModel.startIconResourceId);
        showEndMarker(startEndMarkerModel.end, startEndMarkerModel.endIconResourceId);
    }

    @Override
    public final void destroy() {
        // The status drops to 0 even when there is no map view to clean up.
        status = 0;
        if (mapView == null) {
            return;
        }

        unregisterListeners();

        if (startBubbleAnim != null) {
            startBubbleAnim.cancelAnimation();
            startBubbleAnim = null;
        }

        if (endBubbleAnim != null) {
            endBubbleAnim.cancelAnimation();
            endBubbleAnim = null;
        }

        Map map = mapView.getMap();
        if (map != null) {
            if (startMarker != null) {
                map.remove(startMarker);
            }

            if (startBubble != null) {
                startBubble.remove(mapView);
            }

            if (desMarker != null) {
                map.remove(desMarker);
            }
            // This also removes any tagged description marker that desMarker no longer points to.
            map.removeByTag("marker_start_des");

            if (endMarker != null) {
                map.remove(endMarker);
            }

            if (endBubble != null) {
                endBubble.remove(mapView);
            }
        }

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if (pendingClickListener != null) {
            pendingClickListener = null;
        }
    }

    /**
     * Only the start and end markers; the description marker is left out.
     */
    public final List<IMapElement> getMarkers() {
        List<IMapElement> markers = new ArrayList<>();
        if (startMarker != null) {
            markers.add(startMarker);
        }
        if (endMarker != null) {
            markers.add(endMarker);
        }
        return markers;
    }

    /**
     * The start side: the start marker and, once built, the description marker beside it.
     */
    public final List<IMapElement> getStartMapElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (startMarker != null) {
            elements.add(startMarker);
        }
        if (desMarker != null) {
            elements.add(desMarker);
        }
        return elements;
    }

    /**
     * The end side has only its marker; no description marker is ever built for it.
     */
    public final List<IMapElement> getEndMapElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (endMarker != null) {
            elements.add(endMarker);
        }
        return elements;
    }

    /**
     * A single instance, mapListener, is registered both as camera listener and as gesture
     * listener.
     */
    private class Listener extends OnMapAllGestureAdapter implements Map.OnCameraChangeListener {
        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            if (!cameraChanged) {
                cameraChanged = true;
            }
        }

        /**
         * Any touch down, hit or not, clears desMarker and removes every tagged description
         * marker, so the description disappears on the first touch.
         */
        @Override
        public final boolean onDown(float pixel_x, float pixel_y) {
            // 描述气泡不可点击，这里手动判断是否点中
            if (desMarker != null) {
                Rect rect = desMarker.getScreenRect();
                // Strict comparisons, so a touch exactly on the edge does not count as a hit.
                if (rect != null && rect.left < pixel_x && rect.right > pixel_x
                        && rect.top < pixel_y && rect.bottom > pixel_y) {
                    Map.OnMarkerClickListener clickListener = desMarker.getOnClickListener();
                    if (clickListener != null) {
                        clickListener.onMarkerClick(desMarker);
                    }
                }
                desMarker = null;
            }

            if (mapView != null) {
                Map map = mapView.getMap();
                if (map != null) {
                    map.removeByTag("marker_start_des");
                }
            }

            // Always returns false, as onUp and onMove do.
            return false;
        }

        @Override
        public final boolean onUp(float pixel_x, float pixel_y) {
            return false;
        }

        @Override
        public final boolean onMove(float pixel_x, float pixel_y) {
            return false;
        }

        /**
         * Has two phases. Until both bubbles have flown in, it lays them out by marker order and
         * animates them from zero offset. After that, each stable event re-runs the best-position
         * search and slides both bubbles from their current offsets.
         */
        @Override
        public final void onMapStable() {
            if (!cameraChanged) {
                return;
            }

            // 两个气泡依次飞入
            if ((startMarker == null) || (endMarker == null)) {
                return;
            }

            // 两个气泡已经显示出来了
            if (startBubbleShown && endBubbleShown) {
                // A null result or one without exactly two entries leaves both bubbles where they
                // are.
                List<Position> positions = conflictResolver.findBestPositions(mapView, startMarker, endMarker, startBubble, endBubble);
                if ((positions != null) && (positions.size() == 2)) {
                    Position position1 = positions.get(0);
                    startBubble.setPosition(position1);
                    PointF offset1 = conflictResolver.getBubbleOffset(startBubble, position1);
                    // This local is the bubble's own marker, the one whose offset is animated, and
                    // it shadows the field of the same name. The description marker is not
                    // re-offset on this path.
                    Marker startMarker = startBubble.getMarker();
                    if (startBubbleAnim != null) {
                        final PointF from = startMarker.getOffset();
                        startBubbleAnim.animate(startMarker, from, offset1, null, 500);
                    }

                    Position position2 = positions.get(1);
                    endBubble.setPosition(position2);
                    PointF offset2 = conflictResolver.getBubbleOffset(endBubble, position2);
                    Marker endMarker = endBubble.getMarker();
                    if (endBubbleAnim != null) {
                        final PointF from = endMarker.getOffset();
                        endBubbleAnim.animate(endMarker, from, offset2, null, 500);
                    }
                }
                return;
            }

            // Entry 0 is used for the start bubble and entry 1 for the end bubble.
            List<Position> positions = conflictResolver.getPositionOrder(startMarker.getPosition(), endMarker.getPosition());

            if (!startBubbleShown) {
                Position position = positions.get(0);
                if (startBubble != null) {
                    startBubble.setPosition(position);
                    PointF offset = conflictResolver.getBubbleOffset(startBubble, position);
                    final PointF from = new PointF(0, 0);
                    if (startBubbleAnim != null) {
                        startBubbleAnim.animate(startBubble.getMarker(), from, offset, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                startBubbleShown = true;

                                if (mapView != null) {
                                    Map map = mapView.getMap();
                                    // This checks the map by tag rather than the desMarker field,
                                    // so no second description marker is added while one is still
                                    // on the map.
                                    if (map != null && CollectionUtil.isEmpty(map.getElementsByTag("marker_start_des"))) {
                                        desMarker = createDesMarker(map, cachedBitmap, pendingClickListener);
                                    }
                                }
                            }
                        }, 500);
                    }
                }
            }

            if (!endBubbleShown) {
                Position position = positions.get(1);
                if (endBubble != null) {
                    endBubble.setPosition(position);
                    PointF offset = conflictResolver.getBubbleOffset(endBubble, position);
                    final PointF from = new PointF(0, 0);
                    if (endBubbleAnim != null) {
                        // The end bubble gets 550 against the start bubble's 500, so when both
                        // start together its end callback comes after the start one's. That
                        // callback repositions both bubbles.
                        endBubbleAnim.animate(endBubble.getMarker(), from, offset, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                endBubbleShown = true;

                                // Here startMarker and endMarker still mean the fields; the locals
                                // of the same name are declared further down.
                                List<Position> positions = conflictResolver.findBestPositions(mapView, startMarker, endMarker, startBubble, endBubble);
                                if ((positions != null) && (positions.size() == 2)) {
                                    Position position1 = positions.get(0);
                                    startBubble.setPosition(position1);
                                    PointF offset1 = conflictResolver.getBubbleOffset(startBubble, position1);
                                    Marker startMarker = startBubble.getMarker();
                                    if (startBubbleAnim != null) {
                                        final PointF from = startMarker.getOffset();
                                        startBubbleAnim.animate(startMarker, from, offset1, new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                                if (mapView != null) {
                                                    Map map = mapView.getMap();
                                                    if (map != null) {
                                                        // After the start bubble settles on its final
                                                        // corner, the description marker is built, or moved
                                                        // to match that corner.
                                                        if (desMarker == null) {
                                                            desMarker = createDesMarker(map, cachedBitmap, pendingClickListener);
                                                        } else {
                                                            refreshDesMarker();
                                                        }
                                                    }
                                                }
                                            }
                                        }, 500);
                                    }

                                    Position position2 = positions.get(1);
                                    endBubble.setPosition(position2);
                                    PointF offset2 = conflictResolver.getBubbleOffset(endBubble, position2);
                                    Marker endMarker = endBubble.getMarker();
                                    if (endBubbleAnim != null) {
                                        final PointF from = endMarker.getOffset();
                                        endBubbleAnim.animate(endMarker, from, offset2, null, 500);
                                    }
                                }
                            }
                        }, 550);
                    }
                }
            }
        }
    }

    private Listener mapListener = new Listener();

    /**
     * The offset is recomputed from cachedBitmap and the start bubble's current position.
     */
    private void refreshDesMarker() {
        if (desMarker != null) {
            PointF offset = computeBubbleOffset(cachedBitmap);
            desMarker.setOffset(offset);
        }
    }

    /**
     * Returns null unless there is an offset, a bitmap, a listener and a start marker, and no
     * description marker yet. The new marker is not clickable, so its listener runs only through
     * the hit test in onDown.
     */
    private Marker createDesMarker(Map map, Bitmap bitmap, Map.OnMarkerClickListener clickListener) {
        PointF offset = computeBubbleOffset(bitmap);
        if (offset != null
                && bitmap != null
                && clickListener != null
                && desMarker == null
                && startMarker != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(startMarker.getPosition())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(false)
                    .clickable(false)
                    .zIndex(ZIndexUtil.getZIndex(5));
            Marker marker = map.addMarker("marker_start_des", options);
            marker.setOffset(offset);
            marker.setOnClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker clickedMarker) {
                    if (clickListener != null) {
                        clickListener.onMarkerClick(clickedMarker);
                        // After forwarding, every description marker is removed by tag.
                        map.removeByTag("marker_start_des");
                    }
                    return false;
                }
            });
            return marker;
        }

        return null;
    }

    /**
     * Rounds half up: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which is cast to 28.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = ResourcesHelper.getDisplayMetrics(context).density;
        final float px = dp * scale;
        return (int) (px + 0.5f);
    }
}
