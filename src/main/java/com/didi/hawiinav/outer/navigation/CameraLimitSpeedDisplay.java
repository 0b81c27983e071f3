/*
 * Draws speed-limit camera markers on the navigation map and moves each marker's callout bubble
 * around its point to keep it clear of given rectangles and the screen edges. addCamera turns each
 * descriptor into a marker. The marker's icon comes from buildCameraBitmap, which composes
 * background slices, description text and a speed circle, all loaded through loadBitmap's small
 * cache. When the map settles, or handleCollide is called, updateCollision tests every visible
 * camera. adjustCameraPosition rotates its bubble through the corners, predicting positions with
 * computeScreenRect and re-rendering through applyAnchorIcon. The map is reached only through
 * navView, and onDestroy removes markers, unregisters the listener and empties the cache.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.MapGestureListenerAdapter;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Direction indices 0 to 3 mean the bubble sits left-top, left-bottom, right-top or right-bottom
 * of the camera point. They index anchors and iconFileNames. descriptor.direction holds the
 * starting side (0 or 2) and descriptor.curDirection holds the side currently shown.
 */
public class CameraLimitSpeedDisplay implements ICameraDisplay {
    /**
     * Pairs a camera descriptor with the marker drawn for it; curDirection on the descriptor
     * records which bubble placement that marker currently shows.
     */
    public static class NavgationCamera {
        @NonNull
        public Marker marker;

        @NonNull
        public NavigationCameraDescriptor descriptor;
    }
    /**
     * Mirrors the visibility last applied through setVisibleCamera; it starts false, and
     * updateCollision does nothing while it is false.
     */
    public boolean visibleCamera;
    public boolean navActive;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed this object;
     * removeCamera uses it to delete markers after their fade-out.
     */
    public final Handler handler = new Handler();

    /**
     * Supplies the map, the rectangles to avoid and the initial marker visibility; it stays null
     * with the no-argument constructor.
     */
    public INavigationView navView = null;
    /**
     * Cameras with a live marker, in insertion order; removeCamera drops an entry at once while
     * its marker is still fading out on the map.
     */
    public final ArrayList<NavgationCamera> cameras = new ArrayList<>();
    /**
     * Copy-on-write list, so iterating it sees a snapshot that concurrent add or remove calls do
     * not disturb.
     */
    public final CopyOnWriteArrayList<Marker> externalCollideMarkers = new CopyOnWriteArrayList<>();
    /**
     * Pixel size of the first bitmap built in addCamera, set while either value is 0.
     * computeScreenRect reuses it for every camera and direction, so its predictions ignore
     * differences in text width.
     */
    public int iconWidth;
    public int iconHeight;
    public boolean gestureListenerAdded;

    /**
     * Holds at most 10 bitmaps, counted as entries rather than bytes and keyed by asset file name.
     * One bubble needs four files, so bubbles for several directions and speeds evict older
     * entries.
     */
    public final LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);
    public final int textColor = Color.parseColor("#FFFFFF");

    // 左上、左下、右上、右下
    public final byte[][] cycleDirectionsLeft = {
            {0, 2},
            {1, 0},
            {2, 3},
            {3, 1}
    };

    // 左上、左下、右上、右下
    public final byte[][] cycleDirectionsRight = {
            {0, 1},
            {1, 3},
            {2, 0},
            {3, 2}
    };

    // text padding and icon margin for the left directions, then for the right directions
    public final int[][] paddings = {
            {0, -6, 15, 0},
            {0, -4, 9, 0},
            {15, -6, 0, 0},
            {9, -4, 0, 0}
    };

    // left top, left bottom, right top, right bottom
    // ref: setAnchor
    public final float[][] anchors = {
            {1, 1},
            {1, 0},
            {0, 1},
            {0, 0}
    };

    // 左上、左下、右上、右下
    public final String[][] iconFileNames = {
            {"camera_speed_bg_lt_1.png", "camera_speed_bg_lt_2.png", "camera_speed_bg_lt_3.png"},
            {"camera_speed_bg_lb_1.png", "camera_speed_bg_lb_2.png", "camera_speed_bg_lb_3.png"},
            {"camera_speed_bg_rt_1.png", "camera_speed_bg_rt_2.png", "camera_speed_bg_rt_3.png"},
            {"camera_speed_bg_rb_1.png", "camera_speed_bg_rb_2.png", "camera_speed_bg_rb_3.png"}
    };

    /**
     * Rebuilds the bubble for the given direction and moves the marker's anchor to the matching
     * corner, so the camera point stays fixed while the bubble changes side. If the bitmap cannot
     * be built, the marker keeps its old anchor and icon.
     */
    public final void applyAnchorIcon(NavgationCamera camera, int direction) {
        if (camera.marker != null && camera.descriptor != null) {
            // Example: direction 0 uses anchor (1,1), which puts the marker's bottom-right corner
            // on the camera point, so the bubble extends up and to the left.
            float u = anchors[direction][0];
            float v = anchors[direction][1];

            Bitmap bitmap = buildCameraBitmap(direction, camera.descriptor.fileName, camera.descriptor.describe);
            if (bitmap == null) {
                return;
            }
            Marker marker = camera.marker;
            marker.setAnchor(u, v);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap, false));
        }
    }

    /**
     * @param direction 0 左上、 1 左下、 2 右上、 3 右下
     * @param speedFileName 跟随展示的限速圆图标
     * @param describe 展示的描述文案
     */
    public final Bitmap buildCameraBitmap(int direction, String speedFileName, String describe) {
        if (direction > anchors.length) {
            return null;
        }

        int[] iconMargin = null;
        int[] textPadding = null;
        int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // Left-side bubbles (0, 1) pad the text on the right and pin the speed circle to the right
        // end, which lies on the camera point under anchor u = 1. Right-side bubbles (2, 3) mirror
        // this. Top and bottom share settings, so only their background files differ.
        switch (direction) {
            case 0: {
                textPadding = paddings[0];
                iconMargin = paddings[1];
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            }

            case 1: {
                textPadding = paddings[0];
                iconMargin = paddings[1];
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            }

            case 2: {
                textPadding = paddings[2];
                iconMargin = paddings[3];
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            }

            case 3: {
                textPadding = paddings[2];
                iconMargin = paddings[3];
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            }
        }

        final String[] iconFileNames = this.iconFileNames[direction];
        Bitmap iconBmp;
        Bitmap iconBgLeftBmp;
        Bitmap iconBgMiddleBmp;
        Bitmap iconBgRightBmp;

        // Every view needs a Context taken from the map view, so no bitmap can be built without a
        // map.
        DidiMap map = getDidiMap();
        if (map == null|| map.getMapView() == null) {
            return null;
        }
        Context ctx = map.getMapView().getContext();

        // Layout: a horizontal row of left slice, text over the middle slice and right slice, with
        // the speed circle laid over that row inside the outer frame at the side chosen above.
        FrameLayout frameLayout = new FrameLayout(ctx);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(frameParams);

        LinearLayout linearLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearParams);

        // All four images must load; if any one is missing, the whole build stops and the caller
        // gets null.
        iconBgLeftBmp = loadBitmap(iconFileNames[0]);
        if (iconBgLeftBmp == null) {
            return null;
        }
        ImageView iconBgLeft = new ImageView(ctx);
        iconBgLeft.setLayoutParams(new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.WRAP_CONTENT,
               LinearLayout.LayoutParams.WRAP_CONTENT));
        iconBgLeft.setImageBitmap(iconBgLeftBmp);
        linearLayout.addView(iconBgLeft);

        iconBgMiddleBmp = loadBitmap(iconFileNames[1]);
        if (iconBgMiddleBmp == null) {
            return null;
        }
        // The middle slice is the text's background, so it stretches to the text width. The view
        // height is pinned to the slice height, and the negative top padding from paddings raises
        // the text inside it.
        BitmapDrawable iconBgMiddleDrawable = new BitmapDrawable(iconBgMiddleBmp);
        TextView textView = new TextView(ctx);
        textView.setText(describe);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(iconBgMiddleDrawable);
        textView.setHeight(iconBgMiddleBmp.getHeight());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
        linearLayout.addView(textView);

        iconBgRightBmp = loadBitmap(iconFileNames[2]);
        if (iconBgRightBmp == null) {
            return null;
        }
        ImageView iconBgRight = new ImageView(ctx);
        iconBgRight.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        iconBgRight.setImageBitmap(iconBgRightBmp);
        linearLayout.addView(iconBgRight);

        iconBmp = loadBitmap(speedFileName);
        if (iconBmp == null) {
            return null;
        }
        ImageView icon = new ImageView(ctx);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins come from paddings[1] or paddings[3]. For example, direction 2 gives left 9 and
        // top -4, moving the circle in from the left edge and slightly upward.
        iconParams.gravity = gravity;
        iconParams.setMargins(iconMargin[0], iconMargin[1], iconMargin[2], iconMargin[3]);
        icon.setLayoutParams(iconParams);
        icon.setImageBitmap(iconBmp);

        frameLayout.addView(linearLayout);
        frameLayout.addView(icon);

        // BitmapUtil turns the assembled view tree into the returned bitmap; the views themselves
        // are not referenced afterwards.
        return BitmapUtil.convertViewToBitmap(frameLayout);
    }

    @Override
    public void setVisibleCamera(boolean v) {
        // Returns early when the flag already matches, and only touches markers whose visibility
        // differs from the requested value.
        if (this.visibleCamera == v) {
            return;
        }

        for (NavgationCamera camera : cameras) {
            if (camera != null && camera.marker != null && camera.marker.isVisible() != v) {
                camera.marker.setVisible(v);
            }
        }

        this.visibleCamera = v;
    }

    @Override
    public void addCamera(List<NavigationCameraDescriptor> cameraDescriptors) {
        // Null or empty lists are ignored before any listener registration happens.
        if (cameraDescriptors == null || cameraDescriptors.size() <= 0) {
            return;
        }

        // The flag is set whether or not a map was found, so registration is attempted only on the
        // first non-empty call after construction or onDestroy.
        if (!gestureListenerAdded) {
            DidiMap map = getDidiMap();
            if (map != null) {
                map.addMapGestureListener(mapStableListener);
            }
            gestureListenerAdded = true;
        }

        for (int i = 0; i < cameraDescriptors.size(); ++i) {
            NavigationCameraDescriptor cameraDescriptor = cameraDescriptors.get(i);
            if (cameraDescriptor == null) {
                continue;
            }

            // Descriptors flagged isUpdate are skipped, so they never get a new marker here.
            if (cameraDescriptor.isUpdate) {
                continue;
            }

            // compute the direction
            DidiMap map = getDidiMap();
            // A camera left of the screen's vertical midline gets direction 2 (bubble on its
            // right); any other camera gets 0 (bubble on its left). For example, on a
            // 1080-pixel-wide map x = 300 gives 2 and x = 800 gives 0. Without a map or point, the
            // descriptor keeps the direction it arrived with.
            if (map != null) {
                GeoPoint point = MapUtil.getGeoPointFromLatLng(cameraDescriptor.mapPoint);
                if (point != null) {
                    double x = map.toScreentLocation(point).x;
                    int midWidth = map.getWidth() / 2;
                    if (x < midWidth) {
                        cameraDescriptor.direction = 2;
                        cameraDescriptor.curDirection = 2;
                    } else {
                        cameraDescriptor.direction = 0;
                        cameraDescriptor.curDirection = 0;
                    }
                }
            }

            final int direction = cameraDescriptor.direction;

            String fileName;
            // Only positive multiples of 5 have their own circle image: speed 60 gives
            // camera_speed_60.png, while 62 or 0 give camera_speed_none.png.
            if (cameraDescriptor.speed > 0 && cameraDescriptor.speed % 5 == 0) {
                fileName = "camera_speed_" + cameraDescriptor.speed + ".png";
            } else {
                fileName = "camera_speed_none.png";
            }
            cameraDescriptor.fileName = fileName;

            Marker marker = null;
            DidiMap didiMap = getDidiMap();
            if (fileName != null && didiMap != null) {
                // A stored direction outside the anchor table leaves marker null, so the camera is
                // not tracked.
                if (direction < anchors.length) {
                    float u = anchors[direction][0];
                    float v = anchors[direction][1];

                    Bitmap bitmap = buildCameraBitmap(direction, fileName, cameraDescriptor.describe);
                    // A failed bitmap skips this descriptor entirely: it is neither drawn nor
                    // added to cameras.
                    if (bitmap == null) {
                        continue;
                    }
                    // The first successful bitmap fixes the shared size used for collision
                    // prediction.
                    if (iconWidth == 0 || iconHeight == 0) {
                        iconWidth = bitmap.getWidth();
                        iconHeight = bitmap.getHeight();
                    }
                    MarkerOptions mkOpt = new MarkerOptions().anchor(u, v);
                    // Initial visibility follows the navigation view's overlay status and is false
                    // when there is no view; it is applied to the options and again to the created
                    // marker.
                    mkOpt.visible(navView != null ? navView.getCameraVisibleForOverlayStatus() : false);
                    mkOpt.icon(BitmapDescriptorFactory.fromBitmap(bitmap, false));
                    mkOpt.zIndex(13);
                    mkOpt.position(cameraDescriptor.mapPoint);
                    mkOpt.setNoDistanceScale(true);
                    mkOpt.setCollideRouteLableBubble(true);
                    marker = didiMap.addMarker(mkOpt);
                    if (marker != null) {
                        marker.setInfoWindowEnable(false);
                        marker.setStrFileName(fileName);
                        marker.setVisible(navView != null ? navView.getCameraVisibleForOverlayStatus() : false);
                    }
                }
            }

            // Only descriptors that produced a marker are tracked, so entries are added with a
            // non-null marker and descriptor.
            if (marker != null) {
                NavgationCamera cameraInfo = new NavgationCamera();
                cameraInfo.descriptor = cameraDescriptor;
                cameraInfo.marker = marker;
                cameras.add(cameraInfo);
            }
        }
    }

    @Override
    public void removeCamera(NavigationCameraDescriptor cameraDescriptor) {
        // Removes every entry whose descriptor equals the argument; it goes through the iterator
        // so the list can shrink during the loop.
        for (Iterator<NavgationCamera> iter = cameras.iterator(); iter.hasNext();) {
            NavgationCamera camera = iter.next();
            if (camera.descriptor != null && camera.descriptor.equals(cameraDescriptor)) {
                if (camera.marker != null) {
                    final Marker marker = camera.marker;
                    // The marker fades from opaque to transparent over 500 ms, and a handler post
                    // removes it after the same 500 ms. The entry leaves cameras immediately, so
                    // collision passes ignore the fading marker.
                    final AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.0f);
                    alphaAnim.setDuration(500);
                    marker.setAnimation(alphaAnim);
                    marker.startAnimation();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (marker != null) {
                                marker.remove();
                            }
                        }
                    };
                    handler.postDelayed(runnable, 500L);
                }
                iter.remove();
            }
        }
    }

    @Override
    public void clearCamera() {

    }

    @Override
    public void toggleCameraDayNight(boolean isDay) {

    }

    /**
     * Null markers are ignored, and the list does not check membership, so the same marker can be
     * added twice.
     */
    @Override
    public void addExternalCollideMarker(Marker marker) {
        if (marker != null) {
            externalCollideMarkers.add(marker);
        }
    }

    /**
     * Removes only the first matching occurrence of the marker; null is ignored.
     */
    @Override
    public void removeExternalCollideMarker(Marker marker) {
        if (marker != null) {
            externalCollideMarkers.remove(marker);
        }
    }

    /**
     * Re-evaluates every bubble placement each time the map settles after a gesture.
     */
    public final MapGestureListener mapStableListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            updateCollision();
        }
    };

    /**
     * Does nothing while cameras are hidden. It skips any camera that is hidden, has no navigation
     * view, no map, or a point on or beyond the map's edges, leaving that bubble where it is.
     */
    public final void updateCollision() {
        if (!visibleCamera) {
            return;
        }

        for (int i = 0; i < cameras.size(); ++i) {
            NavgationCamera camera = cameras.get(i);
            if (camera == null ||
                    camera.marker == null ||
                    !camera.marker.isVisible()) {
                continue;
            }

            final INavigationView navigationView = navView;
            if (navigationView == null) {
                continue;
            }
            // The rectangles to avoid are fetched once per camera, so each camera sees the view's
            // latest list.
            List<Rect> collideRects = navigationView.getCollideRects();

            // The pass starts from the marker's real screen rectangle; after a move, the rectangle
            // is a prediction from computeScreenRect.
            Rect cameraRect = camera.marker.getScreenRect();
            GeoPoint camrePoint = MapUtil.getGeoPointFromLatLng(camera.descriptor.mapPoint);

            // 定位点是否在视野中
            DidiMap map = getDidiMap();
            if (map == null || map.getMapView() == null) {
                continue;
            }
            DoublePoint screenPoint = map.toScreentLocation(camrePoint);
            if (screenPoint.x <= 0 || screenPoint.x >= map.getWidth() ||
                    screenPoint.y <= 0 || screenPoint.y >= map.getHeight()) {
                continue;
            }

            // With no rectangles to avoid, only the screen-edge check in adjustCameraPosition
            // applies.
            if (collideRects.size() == 0) {
                adjustCameraPosition(camera, cameraRect, null);
            } else {
                // Rectangles are tested one after another. When one moves the bubble, cameraRect
                // is recomputed for the new corner so later rectangles test the new placement;
                // earlier rectangles are not re-checked.
                for (Rect rect : collideRects) {
                    int before = camera.descriptor.curDirection;
                    adjustCameraPosition(camera, cameraRect, rect);
                    if (camera.descriptor.curDirection != before) {
                        cameraRect = computeScreenRect(camera, camera.descriptor.curDirection);
                    }
                }
            }
        }
    }

    /**
     * Lets callers run the same placement pass that runs when the map settles.
     */
    @Override
    public void handleCollide() {
        updateCollision();
    }

    /**
     * Tries up to three placements, rotating curDirection whenever rect1 meets rect2 or extends
     * past the map; a null rectangle on either side counts as no overlap. Rotation uses
     * cycleDirectionsLeft when the starting side is 0, cycleDirectionsRight when it is 2, and
     * never changes any other side. Trace from 0: it tests 0, then 2, then 3, and if all fail it
     * rotates to 1 and applies it untested.
     */
    public final void adjustCameraPosition(NavgationCamera camera, Rect rect1, Rect rect2) {
        int i = 1;
        DidiMap map;
        do {
            boolean collide = rect1 != null && rect2 != null && Rect.intersects(rect1, rect2);
            if (!collide) {
                boolean clipped = false;
                // 是否超出了视野范围
                map = getDidiMap();
                // Without a map the bubble counts as clipped and keeps rotating; applyAnchorIcon
                // then cannot build a bitmap, so the marker stays unchanged.
                if (map == null || map.getMapView() == null) {
                    clipped = true;
                } else if (rect1 != null) {
                    int left = (int)rect1.left;
                    int top = (int)rect1.top;
                    int bottom = (int)rect1.bottom;
                    int right = (int)rect1.right;

                    if (left < 0 || top < 0 || bottom > map.getHeight() ||
                            right > map.getWidth()) {
                        clipped = true;
                    }
                }

                // i > 1 means the direction has rotated at least once, so the icon must be
                // rebuilt; on the first pass the shown icon already matches.
                if (!clipped) {
                    if (i > 1) {
                        applyAnchorIcon(camera, camera.descriptor.curDirection);
                    }
                    return;
                }
            }

            NavigationCameraDescriptor descriptor = camera.descriptor;
            int direction = descriptor.curDirection;

            // Lookup example: starting side 0 with current direction 2 reads
            // cycleDirectionsLeft[2][1] = 3, so the next try is right-bottom.
            if (descriptor.direction == 0) {
                direction = cycleDirectionsLeft[direction][1];
                descriptor.curDirection = direction;
                rect1 = computeScreenRect(camera, direction);
            } else if (descriptor.direction == 2) {
                direction = cycleDirectionsRight[direction][1];
                descriptor.curDirection = direction;
                rect1 = computeScreenRect(camera, direction);
            }
        } while (++i <= 3);

        // After the third rotation, the final direction is applied even though no test ran for it.
        applyAnchorIcon(camera, camera.descriptor.curDirection);
    }


    /**
     * Predicts the marker's screen rectangle for a direction, without touching the marker, from
     * the projected point, the shared icon size and that direction's anchor. Example: point
     * (500,300) and size 200x60 give (300,240)-(500,300) for direction 0 and (500,300)-(700,360)
     * for direction 3. Returns null without a map or point.
     */
    public final Rect computeScreenRect(NavgationCamera camera, int direction) {
        int width = iconWidth;
        int height = iconHeight;
        GeoPoint point = MapUtil.getGeoPointFromLatLng(camera.descriptor.mapPoint);
        float u = anchors[direction][0];
        float v = anchors[direction][1];

        DoublePoint topLeft = new DoublePoint();
        DoublePoint bottomRight = new DoublePoint();
        Rect result = null;

        DidiMap map = getDidiMap();
        if (map != null && point != null) {
            DoublePoint center = map.toScreentLocation(point);

            topLeft.x = center.x;
            bottomRight.x = center.x + width;
            topLeft.y = center.y;
            bottomRight.y = center.y + height;

            // Anchor offsets are truncated to whole pixels, and both corners shift by the same
            // amount, so the rectangle stays width by height.
            topLeft.x = topLeft.x - (int)(width * u);
            bottomRight.x = bottomRight.x - (int)(width * u);
            topLeft.y = topLeft.y - (int)(height * v);
            bottomRight.y = bottomRight.y - (int)(height * v);

            int mkpadding = 0;
            topLeft.x += mkpadding;
            bottomRight.x += mkpadding;
            topLeft.y += mkpadding;
            bottomRight.y += mkpadding;

            result = new Rect((int)topLeft.x, (int)topLeft.y, (int)bottomRight.x, (int)bottomRight.y);
        }

        return result;
    }

    /**
     * Returns a cached bitmap by file name, or reads the asset through the map view's Context and
     * scales it with NaviUtil.adaptFromXhResource before caching it. Any Throwable yields null,
     * including the NullPointerException LruCache.put throws for a null bitmap. Failures are not
     * cached, so the next call reads the file again.
     */
    public final Bitmap loadBitmap(String fileName) {
        DidiMap map = getDidiMap();
        // Without a map there is no Context, so nothing is returned, not even a bitmap that is
        // already cached.
        if (map == null) {
            return null;
        }

        Bitmap bitmap = bitmapCache.get(fileName);
        if (bitmap != null) {
            return bitmap;
        }

        try {
            Bitmap originBitmap = NavigationWrapperUtil_V2.readAssetsImg(map.getMapView().getContext(), fileName, true);
            bitmap = NaviUtil.adaptFromXhResource(originBitmap);
            bitmapCache.put(fileName, bitmap);
            return bitmap;
        } catch (Throwable e) {
            // loading failed, fall through and return null
        }

        return null;
    }

    /**
     * With no navigation view, getDidiMap returns null, so map work in this instance returns early
     * unless navView is assigned later.
     */
    public CameraLimitSpeedDisplay() {

    }

    public CameraLimitSpeedDisplay(INavigationView view) {
        navView = view;
    }

    /**
     * Removes markers at once without fading, clears both lists, unregisters the listener if it
     * was flagged and empties the bitmap cache. Because the flag is reset, a later addCamera
     * registers the listener again.
     */
    @Override
    public void onDestroy() {
        // 释放图标
        for (NavgationCamera camera : cameras) {
            camera.descriptor = null;
            if (camera.marker != null) {
                camera.marker.remove();
            }
            camera.marker = null;
        }
        cameras.clear();
        externalCollideMarkers.clear();

        if (gestureListenerAdded) {
            DidiMap map = getDidiMap();
            if (map != null) {
                map.removeMapGestureListener(mapStableListener);
            }
            gestureListenerAdded = false;
        }

        bitmapCache.evictAll();
    }

    public void setNavState(boolean v) {
        if (navActive != v) {
            navActive = v;
        }
    }

    /**
     * The only source of the map in this class; each method that uses it checks for null and backs
     * out.
     */
    public final DidiMap getDidiMap() {
        if (navView != null) {
            return navView.getDidiMap();
        }
        return null;
    }
}
