/*
 * Shows speed-limit and risk cameras along a navigation route as map bubbles. For each incoming
 * camera descriptor it picks a screen side and builds a bubble. The bubble's two overlay images
 * come from a LimitSpeedBitmapLoader registered with the map's bubble manager. The bubble is added
 * with an invisible companion bubble, and both are recorded in cameraList. While cameras are
 * hidden, incoming descriptors wait in descriptorList and are built when visibility returns;
 * hiding takes bubbles off the map but keeps their entries for re-adding. Day/night changes
 * rebuild existing bubbles in place, and onDestroy removes everything and unregisters the loader.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapOpt;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.Bubble.OverlayRect;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NotingInfoFactory;
import com.didi.map.base.bubble.NotingInfoFactory.InputMarker;
import com.didi.map.base.bubble.NullBubbleBitmapOpt;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraLimitSpeedDisplay_v2 implements ICameraDisplay{

    /**
     * Shared by every bubble built here. addCamera registers it under "LimitSpeedBitmapLoader",
     * which is the loader name given to bubbles built with index 0.
     */
    public final LimitSpeedBitmapLoader bitmapLoader;
    public final static byte DIRECTION_LT = 0;
    public final static byte DIRECTION_LB = 1;
    public final static byte DIRECTION_RT = 2;
    public final static byte DIRECTION_RB = 3;
    /**
     * Width and height of the companion bubble's square overlay. It is static, so changing it
     * affects companions created later by every instance.
     */
    public static int virtualBubbleWidth = 40; // 虚拟层width
    /**
     * Cameras that already have a bubble. Entries stay here while cameras are hidden, so
     * setVisibleCamera can add the same bubbles back.
     */
    public final ArrayList<NavgationCamera> cameraList = new ArrayList<NavgationCamera>(); // 电子眼列表
    /**
     * Descriptors received while cameras were hidden. setVisibleCamera(true) builds their bubbles
     * and then empties this list.
     */
    public final ArrayList<NavigationCameraDescriptor> descriptorList = new ArrayList<NavigationCameraDescriptor>();
    public final INavigationView navigationView;
    /**
     * Only stored by setNavState; nothing else in this class reads it.
     */
    public boolean navState;
    /**
     * When false, addCamera queues descriptors in descriptorList instead of creating bubbles.
     */
    public boolean cameraVisible = true;// 导航过程中，是否展示电子眼
    /**
     * Night flag used when creating new bubbles. toggleCameraDayNight updates it after rebuilding
     * the existing bubbles.
     */
    public boolean nightMode = false;
    /**
     * Guards the one-time registration of bitmapLoader, which happens only once the view has a
     * map.
     */
    public boolean loaderRegistered = false;

    public CameraLimitSpeedDisplay_v2(INavigationView view) {
        navigationView = view;
        bitmapLoader = new LimitSpeedBitmapLoader(HWContextProvider.getContext());
        NotingInfoFactory.getInstance(HWContextProvider.getContext());
    }

    /**
     * Pairs a descriptor with its visible bubble and its invisible companion. virtualBubble is
     * left null when no bubble manager was reachable at creation, so every user checks it before
     * use.
     */
    public static class NavgationCamera {
        @NonNull
        public Bubble bubble;
        @NonNull
        public NavigationCameraDescriptor descriptor;
        @NonNull
        public Bubble virtualBubble;
    }

    /**
     * Always passes null as the existing bubble, so a new Bubble is created for the descriptor.
     */
    public static Bubble createCameraBubble(LimitSpeedBitmapLoader bitmapLoader, NavigationCameraDescriptor cameraDescriptor, int layerZIndex, boolean nightMode) {
       return getCameraBubble(bitmapLoader, cameraDescriptor, layerZIndex, null,nightMode);
    }

    /**
     * Chooses the builder by risk: high-risk, medium-high and medium-low descriptors all go to
     * getHighRiskCameraBubble, and every other descriptor goes to getNormalCameraBubble. Passing
     * an existing bubble reuses that object, as toggleCameraDayNight does.
     */
    public static Bubble getCameraBubble(LimitSpeedBitmapLoader bitmapLoader, NavigationCameraDescriptor cameraDescriptor, int index, Bubble bubble, boolean nightMode) {
        if (cameraDescriptor.isHighRisk()) {
            return getHighRiskCameraBubble(bitmapLoader, cameraDescriptor, index, bubble, nightMode);
        }
        if (cameraDescriptor.isMediumHighRiskType()) {
            return getHighRiskCameraBubble(bitmapLoader, cameraDescriptor, index, bubble, nightMode);
        }
        if (cameraDescriptor.isMediumLowRiskType()) {
            return getHighRiskCameraBubble(bitmapLoader, cameraDescriptor, index, bubble, nightMode);
        }
        return getNormalCameraBubble(bitmapLoader, cameraDescriptor, index, bubble, nightMode);
    }

    /**
     * Gives the bubble two overlay rectangles built from two otherwise identical bitmap option
     * sets. They differ only in the noting direction value: 101 for the first, 100 for the second.
     * Index 0 selects the "LimitSpeedBitmapLoader" name and any other index
     * "CameraDistanceBubbleBitmapLoader". Both option sets carry the bubble id.
     */
    public static Bubble getCameraNotingBubble(LimitSpeedBitmapLoader bitmapLoader, NavigationCameraDescriptor cameraDescriptor, int index, Bubble bubbleImpl, String fileName, String describe, boolean nightMode) {
        LimitSpeedBitmapOpt rightBitmapOpt = new LimitSpeedBitmapOpt(bubbleImpl.getId(), index == 0 ? "LimitSpeedBitmapLoader" : "CameraDistanceBubbleBitmapLoader");
        rightBitmapOpt.setNight(nightMode);
        rightBitmapOpt.setV2(true);
        rightBitmapOpt.setIsHighRisk(cameraDescriptor.isHighRisk);
        rightBitmapOpt.setDistance(cameraDescriptor.distance);
        rightBitmapOpt.setSpeedSection(cameraDescriptor.isSpeedSection);
        rightBitmapOpt.setSpeedFileName(fileName);
        rightBitmapOpt.setGroup(cameraDescriptor.isGroup);
        rightBitmapOpt.setSubSpeedFileName(cameraDescriptor.subFileName);
        rightBitmapOpt.setTextName(describe);
        rightBitmapOpt.setNotingDirection(101);
        rightBitmapOpt.setRiskLevel(cameraDescriptor.riskLevel);
        rightBitmapOpt.setRiskType(cameraDescriptor.riskType);
        rightBitmapOpt.setRiskTypeName(cameraDescriptor.riskTypeName);
        rightBitmapOpt.setIsMediumHighRiskType(cameraDescriptor.isMediumHighRiskType());
        rightBitmapOpt.setIsMediumLowRiskType(cameraDescriptor.isMediumLowRiskType());

        // getViewWH returns width then height for the image these options describe, so each
        // rectangle is sized to its rendered image.
        int[] rWH = bitmapLoader.getViewWH(rightBitmapOpt);
        InputMarker rightPic = new InputMarker();
        rightPic.width = rWH[0];
        rightPic.height = rWH[1];
        rightPic.bitmapOpt = rightBitmapOpt;

        LimitSpeedBitmapOpt leftBitmapOpt = new LimitSpeedBitmapOpt(bubbleImpl.getId(), index == 0 ? "LimitSpeedBitmapLoader" : "CameraDistanceBubbleBitmapLoader");
        leftBitmapOpt.setNight(nightMode);
        leftBitmapOpt.setV2(true);
        leftBitmapOpt.setIsHighRisk(cameraDescriptor.isHighRisk);
        leftBitmapOpt.setDistance(cameraDescriptor.distance);
        leftBitmapOpt.setSpeedSection(cameraDescriptor.isSpeedSection);
        leftBitmapOpt.setSpeedFileName(fileName);
        leftBitmapOpt.setGroup(cameraDescriptor.isGroup);
        leftBitmapOpt.setSubSpeedFileName(cameraDescriptor.subFileName);
        leftBitmapOpt.setTextName(describe);
        leftBitmapOpt.setNotingDirection(100);
        leftBitmapOpt.setRiskLevel(cameraDescriptor.riskLevel);
        leftBitmapOpt.setRiskType(cameraDescriptor.riskType);
        leftBitmapOpt.setRiskTypeName(cameraDescriptor.riskTypeName);
        leftBitmapOpt.setIsMediumHighRiskType(cameraDescriptor.isMediumHighRiskType());
        leftBitmapOpt.setIsMediumLowRiskType(cameraDescriptor.isMediumLowRiskType());

        int[] lWH = bitmapLoader.getViewWH(leftBitmapOpt);
        InputMarker leftPic = new InputMarker();
        leftPic.width = lWH[0];
        leftPic.height = lWH[1];
        leftPic.bitmapOpt = leftBitmapOpt;

        NotingInfoFactory infoFactory = NotingInfoFactory.getInstance(bitmapLoader.context);
        OverlayRect[] overlayRects;
        // Cameras that initCameraDirection placed on the right half of the screen get the
        // left-angled layout. Any other direction value goes through genCustom.
        if (cameraDescriptor.direction == DIRECTION_LB) {
            overlayRects = infoFactory.genAllCustom(bubbleImpl.getId(), NotingInfoFactory.STANDARD_ANGLE_LEFT,
                    infoFactory.genBuilder(rightPic, nightMode)
                    , infoFactory.genBuilder(leftPic, nightMode)
                    , null
                    , null
            );
        } else {
            overlayRects = infoFactory.genCustom(bubbleImpl.getId()
                    , infoFactory.genBuilder(rightPic, nightMode)
                    , infoFactory.genBuilder(leftPic, nightMode));
        }
        bubbleImpl.updateOverlayRectList(overlayRects);
        bubbleImpl.setAnimatiomSetting(1, 300, 0);
        return bubbleImpl;
    }

    /**
     * 创建风险类电子眼气泡
     */
    public static Bubble getHighRiskCameraBubble(LimitSpeedBitmapLoader bitmapLoader, NavigationCameraDescriptor cameraDescriptor, int layerZIndex, Bubble bubble, boolean nightMode) {
        // The position is written on every call, so a reused bubble also follows the descriptor's
        // current point.
        LatLng latlng = new LatLng(cameraDescriptor.mapPoint.latitude, cameraDescriptor.mapPoint.longitude);
        Bubble bubbleImpl;

        if (bubble == null) {
            MarkerOptions co = new MarkerOptions(latlng);
            bubbleImpl = new Bubble(co);
            bubbleImpl.setTag("limit_speed_camera_bubble");
        } else {
            bubbleImpl = bubble;
        }

        // Asset path under "navi/". For example, fileName "camera_speed_60_v2.png" becomes
        // "navi/camera_speed_60_v2.png".
        String filePath = "navi/" + cameraDescriptor.fileName;
        String describe = cameraDescriptor.describe;

        bubbleImpl.position(latlng);
        bubbleImpl.setzIndex(20);
        // Apart from the risk check that routes here, this differs from the normal builder only in
        // the info string, which ends in "photo".
        bubbleImpl.setShowInfo(cameraDescriptor.describe+"photo");
        bubbleImpl.setType(4);
        bubbleImpl.setCollisionType(BubbleManager.getCollisionType(4));

        // Index 0, the only index this class passes, gets priority 603; any other index gets 602.
        bubbleImpl.setPriority(layerZIndex == 0 ? 603 : 602);

        return getCameraNotingBubble(bitmapLoader, cameraDescriptor, layerZIndex, bubbleImpl, filePath, describe,nightMode);
    }

    /**
     * 创建普通气泡
     */
    public static Bubble getNormalCameraBubble(LimitSpeedBitmapLoader bitmapLoader, NavigationCameraDescriptor cameraDescriptor, int layerZIndex, Bubble bubble, boolean nightMode) {
        LatLng latlng = new LatLng(cameraDescriptor.mapPoint.latitude, cameraDescriptor.mapPoint.longitude);
        Bubble bubbleImpl;

        if (bubble == null) {
            MarkerOptions co = new MarkerOptions(latlng);
            bubbleImpl = new Bubble(co);
            bubbleImpl.setTag("limit_speed_camera_bubble");
        } else {
            bubbleImpl = bubble;
        }

        String filePath = "navi/" + cameraDescriptor.fileName;
        String describe = cameraDescriptor.describe;

        bubbleImpl.position(latlng);
        bubbleImpl.setzIndex(20);
        // The info string is the description followed by "true" or "false" for the night flag.
        bubbleImpl.setShowInfo(cameraDescriptor.describe+nightMode);
        bubbleImpl.setType(4);
        bubbleImpl.setCollisionType(BubbleManager.getCollisionType(4));

        bubbleImpl.setPriority(layerZIndex == 0 ? 603 : 602);

        return getCameraNotingBubble(bitmapLoader, cameraDescriptor, layerZIndex, bubbleImpl, filePath, describe,nightMode);
    }

    /**
     * A camera left of the map's horizontal centre gets DIRECTION_RT; otherwise it gets
     * DIRECTION_LB. Both direction and curDirection are set. Example: with map width 1080, a
     * camera at x 300 gives 300 < 540, so DIRECTION_RT. If the point can't be converted, the
     * descriptor keeps its previous direction.
     */
    public static void initCameraDirection(DidiMap map, NavigationCameraDescriptor cameraDescriptor) {
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(cameraDescriptor.mapPoint);
        if (geoPoint == null) {
            return;
        }

        Point point = map.toScreentLocation(geoPoint);
        if (point.x < (int)(map.getWidth() / 2)) {
            // 左边
            cameraDescriptor.direction = DIRECTION_RT;
            cameraDescriptor.curDirection =  DIRECTION_RT;
        } else {
            // 右边
            cameraDescriptor.direction = DIRECTION_LB;
            cameraDescriptor.curDirection = DIRECTION_LB;
        }
    }
    /**
     * Returns null when there is no view or no map. Otherwise it casts the map to DidiMapExt to
     * reach its bubble manager, so the view's map must be a DidiMapExt.
     */
    public final BubbleManager getBubbleManager3() {
        BubbleManager bubbleManager = null;
        DidiMap map = navigationView != null ? navigationView.getDidiMap() : null;
        if (map != null) {
            bubbleManager = ((DidiMapExt)map).getBubbleManager();
        }
        return bubbleManager;
    }

    /**
     * Does nothing when no bubble manager is reachable.
     */
    public final void removeBubble(long bubbleId) {
        BubbleManager bubbleManager = getBubbleManager3();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(bubbleId);
        }
    }

    /**
     * First sets the descriptor's image name from its speed. A positive multiple of 5 picks the
     * numbered image (speed 60 gives "camera_speed_60_v2.png"); 0, a negative speed or 62 picks
     * "camera_speed_none_v2.png". The bubble is built with index 0 and the current nightMode,
     * added to the map if a manager exists, and returned either way.
     */
    public final Bubble createBubble(NavigationCameraDescriptor descriptor) {
        descriptor.fileName = descriptor.speed > 0 && (descriptor.speed % 5 == 0)
                ? "camera_speed_" + descriptor.speed + "_v2.png" : "camera_speed_none_v2.png";
        Bubble bubble = createCameraBubble(this.bitmapLoader, descriptor, 0, nightMode);
        if (bubble == null) {
            return null;
        }
        BubbleManager bubbleManager = getBubbleManager3();
        bubble.setTag("limit_speed_camera_bubble");
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
        return bubble;
    }

    /**
     * Adds the camera to cameraList even when no bubble manager exists. The companion sits at the
     * same point with a square, image-less overlay, priority 1000 and collision type 2. It is
     * recorded only if it could be added to the manager.
     */
    public final void addNavgationCamera(@NonNull NavigationCameraDescriptor cameraDescriptor, @NonNull Bubble bubble) {
        NavgationCamera navgationCamera = new NavgationCamera();
        navgationCamera.descriptor = cameraDescriptor;
        navgationCamera.bubble = bubble;
        if (bubble != null) {
            MarkerOptions co = new MarkerOptions(cameraDescriptor.mapPoint);
            Bubble marker = new Bubble(co);
            marker.setTag("limit_speed_camera_bubble_virtual");
            marker.position(cameraDescriptor.mapPoint);
            //不显示overlayRect
            marker.setzIndex(1);
            marker.setType(1);
            marker.setCollisionType(2);
            marker.setPriority(1000);
            marker.setShowInfo("虚拟层");
            // The companion's overlay rectangle and its empty resource options both carry the real
            // bubble's id.
            OverlayRect overlayRect = new OverlayRect(bubble.getId());
            overlayRect.anchorX = 0.5f;
            overlayRect.anchorY = 0.5f;
            overlayRect.width = CameraLimitSpeedDisplay_v2.virtualBubbleWidth;
            overlayRect.height = CameraLimitSpeedDisplay_v2.virtualBubbleWidth;
            overlayRect.resourcePaths = new NullBubbleBitmapOpt("null", bubble.getId());
            marker.updateOverlayRect(overlayRect);
            BubbleManager bubbleManager = getBubbleManager3();
            if (bubbleManager != null) {
                bubbleManager.addBubble(marker);
                navgationCamera.virtualBubble = marker;
            }
        }
        cameraList.add(navgationCamera);
    }

    @Override
    public void addExternalCollideMarker(Marker marker) {

    }

    @Override
    public void removeExternalCollideMarker(Marker marker) {

    }

    @Override
    public void clearCamera() {

    }

    @Override
    public void addCamera(List<NavigationCameraDescriptor> inputCameralist) {
        // Null or empty input changes nothing, including loader registration.
        if (inputCameralist == null || inputCameralist.size() <= 0) {
            return;
        }

        //register
        if (!loaderRegistered) {
            // Registration waits until the view has a map, and is retried on every later call
            // until then.
            DidiMapExt map = (DidiMapExt) (navigationView != null ? navigationView.getDidiMap() : null);
            if (map != null) {
                getBubbleManager3().registerBitmapLoader("LimitSpeedBitmapLoader", bitmapLoader);
                loaderRegistered = true;
            }
        }

        for (int i = 0; i < inputCameralist.size(); i++) {
            NavigationCameraDescriptor descriptor = inputCameralist.get(i);
            if (descriptor == null) {
                continue;
            }

            // Hidden cameras are only queued. Their direction and bubble are computed when they
            // become visible, against the map as it is then.
            if (!cameraVisible) {
                descriptorList.add(descriptor);
                continue;
            }

            DidiMap map = navigationView != null ? navigationView.getDidiMap() : null;
            if (map != null) {
                // The direction must be set before createBubble, because getCameraNotingBubble
                // picks the overlay layout from it.
                initCameraDirection(map, descriptor);
            }

            addNavgationCamera(descriptor, createBubble(descriptor));
        }
    }

    /**
     * Matches by descriptor equals, so every entry equal to currentCamera is removed from both
     * lists. Shown entries also have their bubble and companion taken off the map. An unknown
     * descriptor changes nothing.
     */
    @Override
    public void removeCamera(NavigationCameraDescriptor currentCamera) {
        NavigationCameraDescriptor descriptor;
        NavgationCamera navgationCamera;
        Iterator<NavgationCamera> iterator = cameraList.iterator();

        while (iterator.hasNext()) {
            navgationCamera = iterator.next();

            if (navgationCamera.descriptor.equals(currentCamera)) {
                HWLog.i("removeNavgationCamera", "text:" + navgationCamera.descriptor.describe);

                removeBubble(navgationCamera.bubble.getId());

                if (navgationCamera.virtualBubble != null) {
                    removeBubble(navgationCamera.virtualBubble.getId());
                }

                iterator.remove();
            }
        }

        Iterator<NavigationCameraDescriptor> itDescriptor = descriptorList.iterator();
        while (itDescriptor.hasNext()) {
            descriptor = itDescriptor.next();
            if (descriptor.equals(currentCamera)) {
                HWLog.i("removeNavgationCamera", "cameraDescriptorList | text:" + descriptor.describe);
                itDescriptor.remove();
            }
        }
    }

    @Override
    public void handleCollide() {

    }

    /**
     * Takes every bubble and companion off the map, unregisters the loader and empties both lists.
     * The instance can then receive cameras again, and addCamera registers the loader anew.
     */
    @Override
    public void onDestroy() {
        NavgationCamera navgationCamera;
        Iterator<NavgationCamera> iterator = cameraList.iterator();

        while (iterator.hasNext()) {
            navgationCamera = iterator.next();

            removeBubble(navgationCamera.bubble.getId());

            if (navgationCamera.virtualBubble != null) {
                removeBubble(navgationCamera.virtualBubble.getId());
            }


        }
        // unregister
        if (loaderRegistered) {
            DidiMapExt map = (DidiMapExt) (navigationView != null ? navigationView.getDidiMap() : null);
            if (map != null) {
                getBubbleManager3().unregisterBitmapLoader("LimitSpeedBitmapLoader");
            }
            // The flag is cleared even when the map is gone, so the next addCamera tries to
            // register again.
            loaderRegistered = false;
        }

        cameraList.clear();
        descriptorList.clear();
    }

    /**
     * Only stores the flag; nothing else happens on a change.
     */
    public void setNavState(boolean isNavi) {
        if (navState != isNavi) {
            navState = isNavi;

        }
    }

    /**
     * Does nothing if already in the requested state. Showing re-adds the kept bubbles with their
     * tags reset, then builds bubbles for descriptors queued while hidden. Hiding only removes
     * bubbles from the map and keeps the entries.
     */
    @Override
    public void setVisibleCamera(boolean visible) {
        if (cameraVisible == visible) {
            return;
        }

        NavgationCamera current;
        Iterator<NavgationCamera> iterator = cameraList.iterator();
        Bubble bubbleTemp;
        if (visible) {
            // add all camera which has been cached
            while (iterator.hasNext()) {
                current = iterator.next();

                bubbleTemp = current.bubble;
                BubbleManager bubbleManager = getBubbleManager3();
                bubbleTemp.setTag("limit_speed_camera_bubble");
                if (bubbleManager != null) {
                    bubbleManager.addBubble(bubbleTemp);
                }

                // add virtual bubble
                bubbleTemp = current.virtualBubble;
                if (bubbleTemp != null) {
                    bubbleManager = getBubbleManager3();
                    bubbleTemp.setTag("limit_speed_camera_bubble_virtual");
                    if (bubbleManager != null) {
                        bubbleManager.addBubble(bubbleTemp);
                    }
                }
            }
            // create bubble and add buble for camera whitch added before
            NavigationCameraDescriptor descriptor;
            // New entries appended by addNavgationCamera go into cameraList, which the loop above
            // has already finished, so they are not added twice.
            for (int i = 0; i < descriptorList.size(); i++) {
                descriptor = descriptorList.get(i);
                if (descriptor == null) {
                    continue;
                }

                DidiMap map = navigationView != null ? navigationView.getDidiMap() : null;
                if (map != null) {
                    initCameraDirection(map, descriptor);
                }

                addNavgationCamera(descriptor, createBubble(descriptor));
            }
            descriptorList.clear();
        } else {
            // hide all camera by remove all bubble
            while (iterator.hasNext()) {
                current = iterator.next();

                removeBubble(current.bubble.getId());

                // remove virtual bubble
                if (current.virtualBubble != null) {
                    removeBubble(current.virtualBubble.getId());
                }
            }
        }

        this.cameraVisible = visible;
    }

    /**
     * Rebuilds each camera's overlays for the new mode on its existing Bubble object with index 0,
     * pushes each through updateBubble, then reruns collision handling once. With no bubble
     * manager only the flag changes, so later bubbles use the new mode. This also runs while
     * cameras are hidden.
     */
    @Override
    public void toggleCameraDayNight(boolean nightMode) {
        if (this.nightMode == nightMode) {
            return;
        }

        BubbleManager bubbleManager = getBubbleManager3();
        if (bubbleManager != null) {
            for (NavgationCamera camera : cameraList) {
                bubbleManager.updateBubble(getCameraBubble(bitmapLoader, camera.descriptor, 0, camera.bubble, nightMode));
            }
            bubbleManager.handleBubbleCollision();
        }
        this.nightMode = nightMode;
    }

}
