/*
 * Shows navigation camera markers on the map and keeps overlapping ones from cluttering the view.
 * addCamera turns each descriptor into a marker, choosing its icon file, bubble side, anchor and
 * z-index, and stores the pair in cameras. updateCameraCollision then hides markers that overlap
 * and shows hidden ones again once nothing blocks them. It runs when the map stops moving, through
 * the gesture listener that addCamera registers once, and when handleCollide is called. Markers
 * from outside, registered through addExternalCollideMarker, also block markers of bubbleType 1.
 * cameraVisible gates the collision pass, and onDestroy removes the markers, unregisters the
 * listener and empties the bitmap cache.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.core.base.OnMapScaleChangedListener;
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

public class CameraDisplay implements ICameraDisplay {
    /**
     * Holds NavgationCamera entries in insertion order; the first collision step lets earlier
     * entries hide later ones, so this order decides which marker stays when two overlap.
     */
    public final ArrayList cameras = new ArrayList();
    /**
     * Copy-on-write, so collidesWithExternal iterates a snapshot even if markers are added or
     * removed during the loop.
     */
    public final CopyOnWriteArrayList<Marker> collideMarkers = new CopyOnWriteArrayList<>();
    public INavigationView navigationView = null;
    /**
     * Starts false, so updateCameraCollision does nothing until setVisibleCamera(true) has been
     * called.
     */
    public boolean cameraVisible;

    /**
     * Background bitmaps for bubbleType 0, each loaded once on first use; Left serves direction 0
     * and Right serves every other direction.
     */
    public Bitmap bubbleBgLeft;
    public Bitmap bubbleBgRight;
    /**
     * With the default sizeOf every entry counts as 1, so at most 10 composed bitmaps are kept.
     */
    public final LruCache<String, Bitmap> bitmapCache = new LruCache(10);
    public float lastZoom;

    // 避让监听
    public boolean listenerAdded;
    public boolean navState;
    /**
     * Added to the map once, in addCamera; each time the map settles after a gesture it reruns the
     * collision pass.
     */
    public final MapGestureListener mapGestureListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            CameraDisplay.this.updateCameraCollision();
        }
    };

    public OnMapScaleChangedListener scaleListener;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs
     * CameraDisplay, and the delayed marker removals run on that thread.
     */
    public final Handler handler = new Handler();

    // 缩放监听只被创建，既未保存也未注册
    {
        new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType type) {
                if (!cameraVisible) {
                    return;
                }
                // Reads the current zoom; a zoom of 0 or one equal to lastZoom returns early, so
                // the collision pass runs only when the scale really changes.
                DidiMap didiMap = navigationView != null ? navigationView.getDidiMap() : null;
                if (didiMap != null) {
                    float scale = didiMap.getCameraPosition().zoom;
                    if (scale == 0 || lastZoom == scale) {
                        return;
                    }
                    lastZoom = scale;
                    updateCameraCollision();
                }
            }
        };
    }

    public CameraDisplay() {
    }

    public CameraDisplay(INavigationView navigationView) {
        this.navigationView = navigationView;
    }

    public static boolean markersOverlap(Marker marker, Marker other) {
        if (marker == null || other == null && marker.getId().equalsIgnoreCase(other.getId())) {
            return false;
        }
        // Overlap is judged on screen-space rectangles, so the result depends on the current zoom
        // and camera; if either rect is null the result is false.
        Rect ra = marker.getScreenRect();
        Rect rb = other.getScreenRect();
        return ra != null && rb != null ? Rect.intersects(ra, rb) : false;
    }

    public final boolean collidesWithExternal(Marker marker) {
        CopyOnWriteArrayList<Marker> external = this.collideMarkers;
        if (external == null) {
            return false;
        } else {
            // Returns true at the first external marker that is non-null, visible and overlapping;
            // null or hidden markers never block.
            Iterator iterator = external.iterator();

            Marker m;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                m = (Marker) iterator.next();
            } while (m == null || !m.isVisible() || !markersOverlap(marker, m));
            return true;
        }
    }

    public final Bitmap loadBubbleBitmap(int bubbleType, int direction, String fileName) {
        // The key joins type, file and direction as text, e.g. type 0, "camera_bus.png", direction
        // 1 gives "0camera_bus.png1", so each side of the same icon is cached separately.
        String cacheKey = bubbleType + fileName + direction;
        Bitmap cached = bitmapCache.get(cacheKey);
        if (cached != null) return cached;
        Bitmap result = null;
        switch (bubbleType) {
            case 0:
                Bitmap bg;
                if (direction == 0) {
                    if (bubbleBgLeft == null) bubbleBgLeft = loadAssetBitmap("camera_bubble_bg.png");
                    bg = bubbleBgLeft;
                } else {
                    if (bubbleBgRight == null) bubbleBgRight = loadAssetBitmap("camera_bubble_bg_right.png");
                    bg = bubbleBgRight;
                }
                Bitmap icon = loadAssetBitmap(fileName);
                // bubbleType 0 draws the icon onto the side background; every other type uses the
                // bare icon.
                result = BitmapUtil.combineBitmap(bg, icon);
                break;
            case 1:
                result = loadAssetBitmap(fileName);
                break;
            default:
                result = loadAssetBitmap(fileName);
                break;
        }
        // A failed load is not cached, so the next call with the same key tries again.
        if (result == null) return null;
        bitmapCache.put(cacheKey, result);
        return result;
    }

    public final Bitmap loadAssetBitmap(String fileName) {
        // The asset is read through the map view's Context; with no view or map, or on any
        // Throwable while reading, the result is null.
        DidiMap didiMap = navigationView != null ? navigationView.getDidiMap() : null;
        if (didiMap == null) return null;
        try {
            return NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2
                    .readAssetsImg(didiMap.getMapView().getContext(), fileName, true));
        } catch (Throwable t) {
            return null;
        }
    }

    public final void updateCameraCollision() {
        if (!cameraVisible) return;

        // 第一步：隐藏与外部 marker 或同类型其他组重叠的摄像头
        for (int i = 0; i < cameras.size(); i++) {
            // Step one walks the list in order: a visible marker of type 1 that touches an
            // external marker is hidden and then skips the inner loop, so it hides nothing itself.
            NavgationCamera cam1 = (NavgationCamera) this.cameras.get(i);
            if (cam1 != null) {
                NavigationCameraDescriptor descriptor1 = cam1.descriptor;
                int bubbleType = descriptor1.bubbleType;
                int groupId1 = descriptor1.groupId;
                Marker m1 = cam1.marker;
                if (m1 != null && m1.isVisible()) {
                    // 仅对 bubbleType==1 做外部碰撞判断
                    if (bubbleType == 1 && collidesWithExternal(m1)) {
                        m1.setVisible(false);
                        continue;
                    }
                    // 内部相同类型碰撞检测（所有 bubbleType 都参与）
                    for (int j = i + 1; j < cameras.size(); j++) {
                        NavgationCamera cam2 = (NavgationCamera) this.cameras.get(j);
                        if (cam2 != null && cam2.descriptor.bubbleType == bubbleType && groupId1 != cam2.descriptor.groupId) {
                            Marker m2 = cam2.marker;
                            if (m2 != null && m2.isVisible() && markersOverlap(m1, m2)) {
                                m2.setVisible(false);
                            }
                        }
                    }
                }
            }
        }

        // 第二步：显示逻辑
        for (int i = 0; i < cameras.size(); i++) {
            NavgationCamera cam1 = (NavgationCamera) this.cameras.get(i);
            if (cam1 == null) continue;
            int bubbleType1 = cam1.descriptor.bubbleType;
            Marker m1 = cam1.marker;
            // Every hidden marker is a candidate here, including markers that addCamera created
            // hidden.
            if (m1 != null && !m1.isVisible()) {
                // 外部避让（仅对 bubbleType==1 生效）
                if (bubbleType1 == 1 && collidesWithExternal(m1)) {
                    continue;
                }
                boolean collideWithHigher = false;
                // Markers shown earlier in this loop count as visible for later ones. cam1 never
                // blocks itself because its own marker is hidden.
                for (int j = 0; j < cameras.size(); j++) {
                    NavgationCamera cam2 = (NavgationCamera) this.cameras.get(j);
                    if (cam2.descriptor.bubbleType == bubbleType1) {
                        Marker m2 = cam2.marker;
                        // In this step a smaller groupId wins: a hidden marker stays hidden only
                        // while it overlaps a visible same-type marker with a lower groupId.
                        if (m2 != null && m2.isVisible() && markersOverlap(m1, m2) && cam2.descriptor.groupId < cam1.descriptor.groupId) {
                            collideWithHigher = true;
                            break;
                        }
                    }
                }
                if (!collideWithHigher) m1.setVisible(true);
            }
        }
    }

    @Override public void handleCollide() { updateCameraCollision(); }

    public void setNavState(boolean navStatus) {
        if (this.navState != navStatus) {
            this.navState = navStatus;
        }
    }

    @Override
    public void setVisibleCamera(boolean visible) {
        if (this.cameraVisible != visible) {
            // Sets every marker to the new state without a collision pass, so turning visibility
            // on also shows markers that step one had hidden, until the next
            // updateCameraCollision.
            Iterator iterator = cameras.iterator();

            while (iterator.hasNext()) {
                NavgationCamera navgationCamera = (NavgationCamera) iterator.next();
                if (navgationCamera != null) {
                    Marker marker = navgationCamera.marker;
                    if (marker != null && marker.isVisible() != visible) {
                        marker.setVisible(visible);
                    }
                }
            }

            this.cameraVisible = visible;
        }
    }

    @Override
    public void addCamera(List<NavigationCameraDescriptor> cameraLst) {
        if (cameraLst != null && cameraLst.size() > 0) {
            // 注册监听
            if (!listenerAdded) {
                DidiMap didiMap = navigationView != null ? navigationView.getDidiMap() : null;
                if (didiMap != null) {
                    didiMap.addMapGestureListener(mapGestureListener);
                }
                listenerAdded = true;
            }

            // 逐个添加摄像头 marker
            for (int i = 0; i < cameraLst.size(); i++) {
                NavigationCameraDescriptor camera = cameraLst.get(i);
                // Descriptors marked isUpdate are skipped entirely. The chosen direction and
                // fileName are written back onto the caller's descriptor.
                if (camera != null && !camera.isUpdate) {
                    // 根据 bubbleType、groupId 和序号设定 direction
                    if (camera.bubbleType == 1) {
                        camera.direction = 0;
                    } else {
                        // The side depends on groupId parity and the index i within this batch:
                        // groupId 4 gives direction 1 at i=0 and 2 at i=1, while groupId 3 gives 2
                        // at i=0 and 1 afterwards.
                        if (camera.groupId % 2 == 0) {
                            camera.direction = i == 0 ? 1 : 2;
                        } else {
                            camera.direction = i == 0 ? 2 : 1;
                        }
                    }
                    int direction = camera.direction;

                    String fileName;
                    if (camera.bubbleType == 0) {
                        switch (camera.eyeType) {
                            case 1:
                                fileName = "camera_red_light.png";
                                break;
                            case 3:
                            case 4:
                                // Only positive multiples of 5 get a numbered icon: speed 60 gives
                                // "camera_speed_60.png", while 62 or 0 gives
                                // "camera_speed_none.png".
                                if (camera.speed > 0 && camera.speed % 5 == 0) {
                                    fileName = "camera_speed_" + camera.speed + ".png";
                                } else {
                                    fileName = "camera_speed_none.png";
                                }
                                break;
                            case 5:
                                fileName = "camera_bus.png";
                                break;
                            case 6:
                                fileName = "camera_single.png";
                                break;
                            case 7:
                                fileName = "camera_emergency.png";
                                break;
                            case 8:
                                fileName = "camera_none_motor_way.png";
                                break;
                            default:
                                fileName = "camera_default.png";
                                break;
                        }
                    } else {
                        if (camera.eyeType == 3 || camera.eyeType == 4) {
                            if (camera.speed > 0 && camera.speed % 5 == 0) {
                                fileName = "camera_speed_icon_" + camera.speed + ".png";
                            } else {
                                fileName = "camera_speed_icon_none.png";
                            }
                        } else {
                            fileName = "camera_icon_default.png";
                        }
                    }
                    camera.fileName = fileName;

                    DidiMap didiMap = navigationView != null ? navigationView.getDidiMap() : null;
                    Marker marker = null;
                    if (fileName != null && didiMap != null) {
                        Bitmap icon = null;
                        float anchorX = 0.5F;
                        float anchorY = 0.5F;
                        int zIndex = 1;

                        // Direction 1 anchors the bitmap's bottom-right corner on the point,
                        // direction 2 its bottom-left corner, and direction 0 its centre at
                        // z-index 1. Direction 1 uses the right background (loadBubbleBitmap
                        // direction 1), and direction 2 uses the left one.
                        if (direction == 1) {
                            anchorX = 1.0F;
                            anchorY = 1.0F;
                            zIndex = 13;
                            icon = loadBubbleBitmap(camera.bubbleType, 1, fileName);
                        } else if (direction == 2) {
                            zIndex = 13;
                            anchorX = 0.0F;
                            anchorY = 1.0F;
                            icon = loadBubbleBitmap(camera.bubbleType, 0, fileName);
                        } else {
                            icon = loadBubbleBitmap(camera.bubbleType, 0, fileName);
                        }

                        if (icon != null) {
                            MarkerOptions options = (new MarkerOptions())
                                    .anchor(anchorX, anchorY)
                                    .visible(navigationView != null && navigationView.getCameraVisibleForOverlayStatus());
                            options.icon(BitmapDescriptorFactory.fromBitmap(icon, false));
                            options.zIndex(zIndex);
                            options.position(camera.mapPoint);
                            options.setNoDistanceScale(true);
                            options.setCollideRouteLableBubble(true);
                            marker = didiMap.addMarker(options);
                            if (marker != null) {
                                marker.setInfoWindowEnable(false);
                                marker.setStrFileName(fileName);
                                marker.setVisible(navigationView != null && navigationView.getCameraVisibleForOverlayStatus());
                            }
                        }
                    }

                    // 添加到 cameras 列表并立即做入场避让
                    if (marker != null) {
                        // A descriptor whose icon or marker could not be created is dropped here
                        // and never enters cameras.
                        if (camera.bubbleType == 0) {
                            // bubbleType==0：与已有同类型 marker 重叠则隐藏，并重设 zIndex
                            int offsetZIndex = cameras.size();
                            for (int k = 0; k < cameras.size(); k++) {
                                NavgationCamera existing = (NavgationCamera) cameras.get(k);
                                if (existing.descriptor.bubbleType == 0) {
                                    Marker em = existing.marker;
                                    // The new marker is hidden as soon as it overlaps any visible
                                    // type-0 marker already in the list.
                                    if (em != null && em.isVisible() && em.getId() != marker.getId() && markersOverlap(em, marker)) {
                                        marker.setVisible(false);
                                    }
                                    em.setZIndex(offsetZIndex - i + 3);
                                }
                            }
                            marker.setZIndex(3.0F);
                        }
                        NavgationCamera navCam = new NavgationCamera();
                        navCam.descriptor = camera;
                        navCam.marker = marker;
                        this.cameras.add(navCam);
                    }
                }
            }
        }
    }

    @Override
    public void addExternalCollideMarker(Marker marker) {
        if (marker != null) {
            collideMarkers.add(marker);
        }
    }

    @Override
    public void removeExternalCollideMarker(Marker marker) {
        if (marker != null) {
            collideMarkers.remove(marker);
        }
    }

    @Override
    public void toggleCameraDayNight(boolean isDay) {
    }

    @Override
    public void removeCamera(NavigationCameraDescriptor camera) {
        Iterator iterator = this.cameras.iterator();

        while (iterator.hasNext()) {
            NavgationCamera navgationCamera = (NavgationCamera) iterator.next();
            NavigationCameraDescriptor cameraModel = navgationCamera.descriptor;
            // Matches by equals, so every stored entry equal to the argument is removed, not only
            // the first.
            if (cameraModel != null && cameraModel.equals(camera)) {
                Marker marker = navgationCamera.marker;
                if (marker != null) {
                    // The marker fades from alpha 1 to 0 over 500 ms and the map removes it after
                    // the same delay. The list entry is dropped at once, so collision passes
                    // ignore it while it fades.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                    alphaAnimation.setDuration(500L);
                    marker.setAnimation(alphaAnimation);
                    marker.startAnimation();
                    handler.postDelayed(new CameraDisplay$4(this, marker), 500L);
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void clearCamera() {
    }

    @Override
    public void onDestroy() {
        // Markers are removed at once here, with no fade; each entry's references are cleared
        // before the list itself is emptied.
        Iterator iterator = this.cameras.iterator();

        while (iterator.hasNext()) {
            NavgationCamera navgationCamera = (NavgationCamera) iterator.next();
            navgationCamera.descriptor = null;
            Marker marker = navgationCamera.marker;
            if (marker != null) {
                marker.remove();
            }
            navgationCamera.marker = null;
        }

        this.cameras.clear();
        collideMarkers.clear();

        // 移除监听
        if (listenerAdded) {
            DidiMap didiMap = navigationView != null ? navigationView.getDidiMap() : null;
            if (didiMap != null) {
                didiMap.removeMapGestureListener(mapGestureListener);
            }
            listenerAdded = false;
        }

        // bubbleBgLeft and bubbleBgRight are not reset here; they stay loaded for reuse.
        bitmapCache.evictAll();
    }

    /**
     * Pairs a descriptor with the marker made for it; addCamera creates entries only when the
     * marker is non-null.
     */
    public class NavgationCamera {
        @NonNull
        public NavigationCameraDescriptor descriptor;
        @NonNull
        public Marker marker;
    }
}
