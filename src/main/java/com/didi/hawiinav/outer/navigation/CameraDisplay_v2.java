/*
 * Keeps navigation camera markers on the map as bubbles owned by the map's BubbleManager.
 * addCamera takes a batch of descriptors and does one of three things with each: builds a new
 * bubble (assignDirection, then createBubble, then addCameraBubble), rebuilds an existing distance
 * bubble for an update event, or parks the descriptor in pendingCameras while the display is
 * hidden. setVisibleCamera builds the parked ones when shown again, toggleCameraDayNight rebuilds
 * distance bubbles, and removeCamera and onDestroy take bubbles back out of the manager. The three
 * bitmap loaders are registered under fixed names on the first addCamera that finds a map, and
 * onDestroy unregisters them.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.CameraBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.CameraBubbleBitmapOpt;
import com.didi.hawiinav.outer.navigation.bubble.CameraDistanceBubbleBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapLoader;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NullBubbleBitmapOpt;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraDisplay_v2 implements ICameraDisplay {
    /**
     * Every camera entry whose bubble was created. Updates and removals find entries here by
     * descriptor equals().
     */
    public final ArrayList<NavgationCamera> cameras = new ArrayList<>();
    /**
     * Descriptors that arrived while hidden and were not updates. contains() keeps out duplicates.
     * The list is emptied when shown, by onDestroy, and per descriptor by removeCamera.
     */
    public final ArrayList<NavigationCameraDescriptor> pendingCameras = new ArrayList<>();
    /**
     * The bubbleType 0 entries of cameras, appended in creation order. assignDirection reads only
     * the last one, to alternate sides.
     */
    public final ArrayList<NavgationCamera> directionCameras = new ArrayList<>();

    public final INavigationView navigationView;
    /**
     * Each loader is registered under a name string equal to its class name. CameraBubbleBitmapOpt
     * refers to "CameraBitmapLoader" by that name, so marker bubbles resolve their images through
     * it.
     */
    public final CameraBitmapLoader cameraBitmapLoader;
    public final CameraDistanceBubbleBitmapLoader distanceBubbleLoader;
    public final SpaceTimeSafetyBitmapLoader spaceTimeBitmapLoader;
    
    /**
     * 是否显示
     */
    public boolean visible = true;
    /**
     * The last mode applied. It is passed into every distance bubble build, and
     * toggleCameraDayNight compares against it so that repeating the same mode does nothing.
     */
    public boolean nightMode = false;
    public boolean navState;
    /**
     * Loader 是否已注册到 BubbleManager
     */
    public boolean loadersRegistered = false;

    /**
     * Only creates the loaders from the shared context. Registering them needs a map, so it waits
     * until addCamera.
     */
    public CameraDisplay_v2(INavigationView navigationView) {
        this.navigationView = navigationView;
        cameraBitmapLoader = new CameraBitmapLoader(HWContextProvider.getContext());
        distanceBubbleLoader = new CameraDistanceBubbleBitmapLoader(HWContextProvider.getContext());
        spaceTimeBitmapLoader = new SpaceTimeSafetyBitmapLoader(HWContextProvider.getContext());

    }


    
    /**
     * Picks the distance-bubble image for a camera type. Types 3 and 4 share the speed branch: the
     * speed must be a positive multiple of 5. Speed 60 gives "camera_speed_60_v2.png", while 62 or
     * 0 gives the none image. Types without a case, including 28, fall to the default image.
     */
    public static String getCameraImageName(NavigationCameraDescriptor ncd) {
        String imageName;
        switch (ncd.eyeType) {
            case 1:
                //  "闯红灯摄像头";
                imageName = "camera_red_light_v2.png";
                break;
            case 3:
                //  "限速提示摄像头"
            case 4:
                if (ncd.speed <= 0 || ncd.speed % 5 != 0) {
                    //  "无有效识别限速值";
                    imageName = "camera_speed_none_v2.png";
                } else {
                    //  "int类型的限速值";
                    imageName = "camera_speed_" + ncd.speed + "_v2.png";
                }
                break;
            case 6:
                //  "单点摄像头";
                imageName = "camera_single_v2.png";
                break;
            case 5:
                //  "公交专用道摄像头";
                imageName = "camera_bus_v2.png";
                break;
            case 7:
                //  "生命通道摄像头";
                imageName = "camera_emergency_v2.png";
                break;
            case 8:
                //  "禁止非机动车驶入";
                imageName = "camera_none_motor_way_v2.png";
                break;
            case 500:
                //  "时空区域事故";
                imageName = "safety_space_time_accident_v2.png";
                break;
            case 501:
                //  "时空区域行人";
                imageName = "safety_space_time_people_v2.png";
                break;
            case 19:
                //  "禁止鸣笛摄像头";
                imageName = "camera_honk_prohibition_v2.png";
                break;
            case 20:
                //  "斑马线礼让行人";
                imageName = "camera_yield_peds_v2.png";
                break;
            case 21:
                //  "车灯未打开摄像头提醒";
                imageName = "camera_lighting_v2.png";
                break;            
            case 22:
                //  "安全带提醒";
                imageName = "camera_seat_belt_v2.png";
                break;
            case 23:
                //  "禁接打电话提醒";
                imageName = "camera_phone_v2.png";
                break;
            case 24:
                //  "车道线可变弯道摄像头";
                imageName = "camera_required_lane_v2.png";
                break;
            case 29:
                //  "禁令标志摄像头";
                imageName = "camera_prohibition_sign_v2.png";
                break;
            case 30:
                //  "道路标牌摄像头";
                imageName = "camera_marking_v2.png";
                break;
            default:
                imageName = "camera_default_v2.png";
                break;
        }
        return imageName;
    }

    /**
     * 返回当作图标来使用的摄像头图片名称
     */
    public static String getCameraIconName(NavigationCameraDescriptor ncd) {
        String imageName;
        // Same speed rule as the image names, so 80 gives "camera_speed_icon_80.png". Unlike
        // getCameraImageName, type 1 uses the default icon and type 28 has its own icon.
        switch (ncd.eyeType) {
            case 1:
                //  "闯红灯摄像头";
                imageName = "camera_icon_default.png";
                break;
            case 3:
                //  "限速提示摄像头"
            case 4:
                if (ncd.speed <= 0 || ncd.speed % 5 != 0) {
                    //  "无有效识别限速值";
                    imageName = "camera_speed_icon_none.png";
                } else {
                    //  "int类型的限速值";
                    imageName = "camera_speed_icon_" + ncd.speed + ".png";
                }
                break;
            case 6:
                //  "单点摄像头";
                imageName = "camera_single_icon.png";
                break;
            case 5:
                //  "公交专用道摄像头";
                imageName = "camera_bus_icon.png";
                break;
            case 7:
                //  "生命通道摄像头";
                imageName = "camera_emergency_icon.png";
                break;
            case 8:
                //  "禁止非机动车驶入";
                imageName = "camera_none_motor_way_icon.png";
                break;
            case 500:
                //  "时空区域事故";
                imageName = "safety_space_time_accident_icon.png";
                break;
            case 501:
                //  "时空区域行人";
                imageName = "safety_space_time_people_icon.png";
                break;
            case 19:
                //  "禁止鸣笛摄像头";
                imageName = "camera_honk_prohibition_icon.png";
                break;
            case 20:
                //  "斑马线礼让行人";
                imageName = "camera_yield_peds_icon.png";
                break;
            case 21:
                //  "车灯未打开摄像头提醒";
                imageName = "camera_lighting_icon.png";
                break;
            case 28:
                //  "ETC电子收费系统";
                imageName = "camera_etc_icon.png";
                break;
            case 22:
                //  "安全带提醒";
                imageName = "camera_seat_belt_icon.png";
                break;
            case 23:
                //  "禁接打电话提醒";
                imageName = "camera_phone_icon.png";
                break;
            case 24:
                //  "车道线可变弯道摄像头";
                imageName = "camera_required_lane_icon.png";
                break;
            case 29:
                //  "禁令标志摄像头";
                imageName = "camera_prohibition_sign_icon.png";
                break;
            case 30:
                //  "道路标牌摄像头";
                imageName = "camera_marking_icon.png";
                break;
            default:
                imageName = "camera_icon_default.png";
                break;
        }
        return imageName;
    }



    /**
     * Writes fileName, subFileName and describe onto the descriptor, then takes one of two paths.
     * bubbleType 0 gets a distance bubble from the helper builders. Any other type gets a marker
     * bubble assembled here. Both paths add the bubble to the manager when one exists, and the
     * result can be null only on the bubbleType 0 path, so callers record only non-null bubbles.
     */
    public final Bubble createBubble(NavigationCameraDescriptor ncd) {
        if (cameraBitmapLoader == null) {
            return null;
        }
        // Set before branching because both paths, and the later update path, read fileName.
        ncd.fileName = ncd.bubbleType == 0 ? getCameraImageName(ncd) : getCameraIconName(ncd);
        if (ncd.isGroup) {
            // The grouped second camera always uses its _v2 image name with the "navi/" prefix,
            // whatever the bubbleType.
            ncd.subFileName = "navi/" + getCameraImageName(ncd.subNcd);
        }
        if (ncd.bubbleType == 0) {
            // describe must be filled before building, since the distance bubble shows this text.
            ncd.describe = DistanceToStringUtil.distanceToStringKm(ncd.distance);
            // Descriptors of the space-time safety kind go to their own loader; all others go to
            // CameraLimitSpeedDisplay_v2. Both receive the current nightMode.
            Bubble cameraBubble = ncd.isSpaceTimeSafeType() ? SpaceTimeSafetyBitmapLoader.createCameraBubble2(spaceTimeBitmapLoader, ncd, 1, nightMode)
                    : CameraLimitSpeedDisplay_v2.createCameraBubble(distanceBubbleLoader, ncd, 1, nightMode);
            if (cameraBubble != null) {
                BubbleManager bm = getBubbleManager2();
                if (bm != null) {
                    bm.addBubble(cameraBubble);
                }
            }
            return cameraBubble;

        }
        String fileName = ncd.fileName;
        int direction = ncd.direction;
        float anchorX = 1;
        float anchorY = 1;

        // Direction 1 gives anchor (1,1), direction 2 gives (0,1), and any other value gives the
        // centre (0.5,0.5). assignDirection sets bubbleType 1 to direction 0, so icon bubbles are
        // always centred.
        switch (direction) {
            case 1:
                anchorY = 1;
                anchorX = 1;
                break;
            case 2:
                anchorY = 1;
                anchorX = 0;
                break;
            default:
                anchorY = 0.5f;
                anchorX = 0.5f;
        }

        // Pixel size of the image divided by the XXH density factor, truncated by the int cast.
        // With a factor of 3, a 120-pixel-wide image gives width 40.
        int[] xy = cameraBitmapLoader.getBitmapWH("navi/" + fileName);
        int iw = (int) (xy[0] / NaviUtil.getfDensityXXH());
        int ih = (int) (xy[1] / NaviUtil.getfDensityXXH());
        LatLng latLng = new LatLng(ncd.mapPoint.latitude, ncd.mapPoint.longitude);
        MarkerOptions markerOptions = new MarkerOptions(latLng);
        Bubble bubble = new Bubble(markerOptions);
        bubble.setTag("camera_bubble");
        bubble.position(latLng);

        bubble.setzIndex(11);
        // bubbleType 1 maps to bubble type 2 and every other non-zero type maps to 4. The
        // collision type is then derived from that bubble type.
        bubble.setType(ncd.bubbleType == 1 ? 2 : 4);

        getBubbleManager2();
        bubble.setCollisionType(BubbleManager.getCollisionType(bubble.getType()));


        // A lower number here means a higher bubble priority, because the stored value is 516
        // minus it. Red light gets 7, giving 509. Emergency lane gets 12, giving 504. Unlisted
        // types get 15, giving 501.
        int cameraPriority = 11;

        switch (ncd.eyeType) {
            case 1: // "闯红灯摄像头"
                cameraPriority = 7;
                break;
            case 3: // "限速提示摄像头"
                cameraPriority = 5;
                break;
            case 4: // "限速提示摄像头"
                cameraPriority = 6;
                break;
            case 5: // "公交专用道摄像头"
                cameraPriority = 8;
                break;
            case 6: // "单点摄像头"
                cameraPriority = 10;
                break;
            case 7: // "生命通道摄像头"
                cameraPriority = 12;
                break;
            case 8: // "非机动车道摄像头"
                cameraPriority = 9;
                break;
            case 9:
                cameraPriority = 1;
                break;
            case 10:
                cameraPriority = 3;
                break;
            case 11:
                cameraPriority = 2;
                break;
            case 12:
                cameraPriority = 4;
                break;
            case 13:
                cameraPriority = 13;
                break;
            case 14:
                cameraPriority = 14;
                break;
            case 18:
                cameraPriority = 11;
                break;
            case 500:// "时空区域事故"
            case 501:// "时空区域行人"
                cameraPriority = 5;
                break;
            default:
                cameraPriority = 15;
                break;
        }
        bubble.setPriority(516 - cameraPriority);


        // The rect is keyed by the new bubble's id and sized to the density-scaled image size
        // computed above.
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = iw;
        overlayRect.height = ih;
        CameraBubbleBitmapOpt pathBitmapLoader = null;
        long id = bubble.getId();
        int bubbleType = ncd.bubbleType;
        String fileName2 = "navi/" + fileName;
        ArrayList<String> fileNams = new ArrayList<>();
        // Icon bubbles (type 1) draw a single image layer. Other types use mode 2 with a
        // background followed by the camera image: "camera_bubble_bg.png" for direction 2 and the
        // _right variant for direction 1. Any other direction leaves the file list empty.
        if (bubbleType == 1) {
            pathBitmapLoader = new CameraBubbleBitmapOpt(id, "CameraBitmapLoader", 1);
            fileNams.add(fileName2);
        } else {
            pathBitmapLoader = new CameraBubbleBitmapOpt(id, "CameraBitmapLoader", 2);
            switch (direction) {
                case 1:
                case 2:
                    String extPath = (direction == 2) ? "camera_bubble_bg.png" : "camera_bubble_bg_right.png";
                    fileNams.add("navi/" + extPath);
                    fileNams.add(fileName2);
                    break;
                default:
                    break;
            }
        }
        pathBitmapLoader.setFileNams(fileNams);
        overlayRect.resourcePaths = pathBitmapLoader;

        // The rect is attached before the bubble is added, so the manager receives the final
        // layout.
        bubble.updateOverlayRect(overlayRect);

        // Without a map the bubble is still returned, and addCamera records it, but it never
        // reaches a manager.
        BubbleManager bm = getBubbleManager2();
        if (bm != null) {
            bm.addBubble(bubble);
        }
        return bubble;
    }

    /**
     * Only stores the flag; nothing else in this class reacts to it.
     */
    public void setNavState(boolean state) {
        if (this.navState != state) {
            navState = state;
        }
    }

    /**
     * These collision hooks are empty. Collision between bubbles is left to BubbleManager, which
     * the update and day/night paths ask to rerun through handleBubbleCollision.
     */
    @Override
    public void addExternalCollideMarker(Marker marker) {

    }

    @Override
    public void removeExternalCollideMarker(Marker marker) {

    }

    @Override
    public void handleCollide() {

    }

    @Override
    public void addCamera(List<NavigationCameraDescriptor> navigationCameraDescriptors) {
        // A null or empty batch returns at once. cameraBitmapLoader is final and set in the
        // constructor.
        if (navigationCameraDescriptors == null
                || navigationCameraDescriptors.size() <= 0
                || cameraBitmapLoader == null) {
            return;
        }

        // 首次使用时注册 Loader，onDestroy 中反注册
        if (!loadersRegistered) {
            // Registration needs a map. If the view has none yet, the flag stays false and the
            // next call tries again. getDidiMap must return a DidiMapExt, or the cast throws.
            DidiMapExt mExtMap = (DidiMapExt) (navigationView != null ? navigationView.getDidiMap() : null);
            if (mExtMap != null) {
                getBubbleManager2().registerBitmapLoader("CameraBitmapLoader", cameraBitmapLoader);
                getBubbleManager2().registerBitmapLoader("CameraDistanceBubbleBitmapLoader", distanceBubbleLoader);
                getBubbleManager2().registerBitmapLoader("SpaceTimeSafetyBitmapLoader", spaceTimeBitmapLoader);
                loadersRegistered = true;
            }
        }

        NavigationCameraDescriptor ncd = navigationCameraDescriptors.get(0);
        // Only a batch of exactly two is merged. The second camera becomes subNcd of the first and
        // is removed from the caller's list, so the loop sees one entry. Batches of three or more
        // are handled one by one without grouping.
        if (navigationCameraDescriptors.size() == 2) { //如果有两个摄像头，将另外一个摄像头赋值给第一个，成为一个整体显示
            ncd.isGroup = true;
            ncd.subNcd = navigationCameraDescriptors.get(1);
            //删除对应的
            navigationCameraDescriptors.remove(1);
        }

        for (int i = 0; i < navigationCameraDescriptors.size(); i++) {
            NavigationCameraDescriptor navigationCameraDescriptor = navigationCameraDescriptors.get(i);
            if (navigationCameraDescriptor == null) {
                continue;
            }
            // Update events are applied even while hidden. Only new cameras wait in
            // pendingCameras.
            if (visible
                    || navigationCameraDescriptor.isUpdate //处于更新事件，直接往下走
            ) {
                if (navigationCameraDescriptor.isUpdate) {
                    Bubble oldBubble = null;
                    // Matches by equals(). The incoming descriptor inherits the stored direction
                    // so the bubble keeps its side, and it replaces the stored descriptor. If
                    // several entries match, oldBubble comes from the last one.
                    for (NavgationCamera camera : cameras) {
                        if (camera.descriptor.equals(navigationCameraDescriptor)) {
                            oldBubble = camera.bubble;
                            navigationCameraDescriptor.direction = camera.descriptor.direction;
                            camera.descriptor = navigationCameraDescriptor;
                        }
                    }
                    // Only matched distance bubbles are rebuilt. An icon update, or an update with
                    // no match, changes nothing on the map and adds no new camera.
                    if (navigationCameraDescriptor.bubbleType == 0 && oldBubble != null) {
                        //只更新限速气泡
                        navigationCameraDescriptor.fileName = navigationCameraDescriptor.bubbleType == 0 ? getCameraImageName(navigationCameraDescriptor) : getCameraIconName(navigationCameraDescriptor);
                        navigationCameraDescriptor.describe = DistanceToStringUtil.distanceToStringKm(navigationCameraDescriptor.distance);

                        if (navigationCameraDescriptor.isGroup) {
                            navigationCameraDescriptor.subFileName = "navi/" + getCameraImageName(navigationCameraDescriptor.subNcd);
                        }
                        Bubble cameraBubble = navigationCameraDescriptor.isSpaceTimeSafeType() ? SpaceTimeSafetyBitmapLoader.getCameraBubble2(spaceTimeBitmapLoader, navigationCameraDescriptor, 1, oldBubble, nightMode)
                                : CameraLimitSpeedDisplay_v2.getCameraBubble(distanceBubbleLoader, navigationCameraDescriptor, 1, oldBubble, nightMode);
                        BubbleManager bm = getBubbleManager2();
                        if (bm != null) {
                            // The bubble is updated in place, then collisions are recomputed,
                            // since the text size may have changed.
                            bm.updateBubble(cameraBubble);
                            bm.handleBubbleCollision();
                        }
                    }
                } else {
                    // 分配方向，与上一个摄像头交替
                    assignDirection(navigationCameraDescriptor);
                    // createBubble has already added the bubble to the manager; addCameraBubble
                    // only records it and adds the virtual layer.
                    Bubble mkCamera = createBubble(navigationCameraDescriptor);
                    if (mkCamera != null) {
                        addCameraBubble(navigationCameraDescriptor, mkCamera);
                    }
                }

            } else {
                //不可见状态下，如果不是更新消息,先缓存
                if (!pendingCameras.contains(navigationCameraDescriptor)) {
                    pendingCameras.add(navigationCameraDescriptor);
                }

            }
        }
    }

    /**
     * Records a created bubble. For bubbleType 0 it also joins directionCameras and gets a
     * companion virtual bubble at the same point.
     */
    public final void addCameraBubble(@NonNull NavigationCameraDescriptor ncd, Bubble bubble) {
        NavgationCamera camera = new NavgationCamera();
        camera.descriptor = ncd;
        camera.bubble = bubble;
        if (ncd.bubbleType == 0) {
            directionCameras.add(camera);
        }
        // bubbleType 为 0 时额外添加虚拟层
        if (ncd.bubbleType == 0) {
            // The virtual bubble has zIndex 1, type 1, collision type 2 and priority 1000, which
            // is above the highest camera priority of 515. Its rect carries the camera bubble's id
            // and a NullBubbleBitmapOpt, so no image is drawn. It is a square of
            // virtualBubbleWidth.
            MarkerOptions markerOptions1 = new MarkerOptions(ncd.mapPoint);
            Bubble virtualBubble = new Bubble(markerOptions1);
            virtualBubble.setTag("camera_bubble_virtual");
            virtualBubble.position(ncd.mapPoint);
            virtualBubble.setzIndex(1);
            virtualBubble.setType(1);
            virtualBubble.setCollisionType(2);
            virtualBubble.setPriority(1000);
            virtualBubble.setShowInfo("虚拟层");

            Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
            overlayRect.anchorX = 0.5f;
            overlayRect.anchorY = 0.5f;
            overlayRect.width = overlayRect.height = CameraLimitSpeedDisplay_v2.virtualBubbleWidth;
            overlayRect.resourcePaths = new NullBubbleBitmapOpt("null", bubble.getId());
            virtualBubble.updateOverlayRect(overlayRect);

            BubbleManager bm = getBubbleManager2();
            if (bm != null) {
                bm.addBubble(virtualBubble);
                // Recorded only when a manager exists; otherwise virtualBubble stays null, which
                // the remove and visibility code check for.
                camera.virtualBubble = virtualBubble;
            }
        }

        cameras.add(camera);
    }

    /**
     * Sets descriptor.direction before createBubble reads it to choose anchors and background.
     */
    public final void assignDirection(NavigationCameraDescriptor navigationCameraDescriptor) {
        // Icon bubbles use direction 0, which is centred and has no background.
        if (navigationCameraDescriptor.bubbleType == 1) {
            navigationCameraDescriptor.direction = 0;
            return;
        }
        // Alternates with the last distance camera: a last direction of 1 gives 2, and anything
        // else gives 1. Starting from 2, cameras go 2, 1, 2, 1. If the last entry has no
        // descriptor, direction is left as it came.
        if (directionCameras.size() > 0) {
            NavgationCamera lastDirCamera = directionCameras.get(directionCameras.size() - 1);

            if (lastDirCamera != null && lastDirCamera.descriptor != null) {
                if (lastDirCamera.descriptor.direction == 1) {
                    navigationCameraDescriptor.direction = 2;
                } else {
                    navigationCameraDescriptor.direction = 1;
                }
            }
        } else {
            // For the first distance camera, initCameraDirection chooses the side from the map.
            // Without a map the descriptor keeps its incoming direction.
            DidiMap mMap = null;
            if (navigationView != null) {
                mMap = navigationView.getDidiMap();
            }
            if (mMap != null) {
                CameraLimitSpeedDisplay_v2.initCameraDirection(mMap, navigationCameraDescriptor);
            }
        }

    }

    /**
     * Removes every entry equal to the argument, taking out both its bubble and its virtual
     * bubble. Removing through the iterator avoids a ConcurrentModificationException during the
     * loop.
     */
    @Override
    public void removeCamera(NavigationCameraDescriptor navigationCameraDescriptor) {
        Iterator<NavgationCamera> iterator = cameras.iterator();
        while (iterator.hasNext()) {
            NavgationCamera camera = iterator.next();
            if (camera.descriptor.equals(navigationCameraDescriptor)) {
                long bubbleId = camera.bubble.getId();
                BubbleManager bm = getBubbleManager2();
                if (bm != null) {
                    bm.removeBubble(bubbleId);
                }
                // Uses the argument's bubbleType, not the stored descriptor's, to decide whether
                // the entry is also in directionCameras.
                if (navigationCameraDescriptor.bubbleType == 0) {
                    directionCameras.remove(camera);
                }
                if (camera.virtualBubble != null) {
                    long bubbleId2 = camera.virtualBubble.getId();
                    BubbleManager bm2 = getBubbleManager2();
                    if (bm2 != null) {
                        bm2.removeBubble(bubbleId2);
                    }
                }

                iterator.remove();
            }
        }
        //同时将这条数据从缓存中找出来，并删除
        Iterator<NavigationCameraDescriptor> iterator1 = pendingCameras.iterator();
        while (iterator1.hasNext()) {
            NavigationCameraDescriptor elem = iterator1.next();
            if (elem.equals(navigationCameraDescriptor)) {
                iterator1.remove();
            }
        }
    }

    /**
     * Does nothing; teardown of bubbles and loaders happens in onDestroy.
     */
    @Override
    public void clearCamera() {
    }

    @Override
    public void onDestroy() {
        // 清除自身创建的气泡
        for (NavgationCamera cam : cameras) {
            // Each bubble is removed by id only when a map and manager exist; cameras is cleared
            // either way.
            long bubbleId = cam.bubble.getId();
            BubbleManager bm = getBubbleManager2();
            if (bm != null) {
                bm.removeBubble(bubbleId);
            }
            if (cam.virtualBubble != null) {
                long bubbleId2 = cam.virtualBubble.getId();
                BubbleManager bm2 = getBubbleManager2();
                if (bm2 != null) {
                    bm2.removeBubble(bubbleId2);
                }
            }
        }
        cameras.clear();

        // 反注册 Loader 仅在已经注册过时执行
        if (loadersRegistered) {
            // Unregistering happens only if a map is present, but the flag is reset regardless, so
            // a later addCamera registers the loaders again.
            DidiMapExt mapExt = (DidiMapExt) (navigationView != null ? navigationView.getDidiMap() : null);
            if (mapExt != null) {
                getBubbleManager2().unregisterBitmapLoader("CameraBitmapLoader");
                getBubbleManager2().unregisterBitmapLoader("CameraDistanceBubbleBitmapLoader");
                getBubbleManager2().unregisterBitmapLoader("SpaceTimeSafetyBitmapLoader");
            }
            loadersRegistered = false;
        }

        pendingCameras.clear();
    }

    /**
     * Does nothing when the state is unchanged. Showing first makes existing bubbles visible, then
     * builds the pending cameras in arrival order, so their directions keep alternating from the
     * last shown one. Hiding only sets bubbles invisible; they stay in the manager.
     */
    @Override
    public void setVisibleCamera(boolean show) {
        //设置摄像头是否可见
        if (visible != show) {
            if (show) {
                // 如果要设置为可见,将所有的可见属性，设置为true
                for (NavgationCamera camera : cameras) {
                    camera.bubble.setVisible(true);
                    if (camera.virtualBubble != null) {
                        camera.virtualBubble.setVisible(true);
                    }

                }
                //将之前满足不可见条件被缓存的摄像头，设置
                for (int i = 0; i < pendingCameras.size(); i++) {
                    NavigationCameraDescriptor ncd = pendingCameras.get(i);
                    if (ncd != null) {
                        assignDirection(ncd);
                        Bubble mkCamera = createBubble(ncd);
                        if (mkCamera != null) {
                            addCameraBubble(ncd, mkCamera);
                        }
                    }
                }
                //设置为可见之后，清空之前缓存的摄像头，因为已经被添加过了，不需要再重复添加
                pendingCameras.clear();
            } else {
                for (NavgationCamera camera : cameras) {
                    camera.bubble.setVisible(false);
                    if (camera.virtualBubble != null) {
                        camera.virtualBubble.setVisible(false);
                    }
                }
            }
            // Updated last. createBubble does not read visible, so building pending cameras before
            // this line is unaffected.
            visible = show;
        }

    }

    /**
     * Rebuilds each distance bubble on top of its old bubble with the new mode; icon bubbles are
     * left as they are. Collision is rerun once after the loop. Without a manager, nightMode still
     * changes, so bubbles built later use the new mode.
     */
    @Override
    public void toggleCameraDayNight(boolean isNightMode) {
        if (nightMode != isNightMode) {
            BubbleManager bm = getBubbleManager2();
            if (bm != null) {
                for (NavgationCamera camera : cameras) {
                    if (camera.descriptor.bubbleType == 0) {
                        Bubble oldBubble = camera.bubble;
                        Bubble newBubble = camera.descriptor.isSpaceTimeSafeType() ? SpaceTimeSafetyBitmapLoader.getCameraBubble2(spaceTimeBitmapLoader, camera.descriptor, 1, oldBubble, isNightMode)
                                : CameraLimitSpeedDisplay_v2.getCameraBubble(distanceBubbleLoader, camera.descriptor, 1, oldBubble, isNightMode);
                        bm.updateBubble(newBubble);
                    }
                }
                bm.handleBubbleCollision();
            }
            nightMode = isNightMode;
        }
    }

    /**
     * Returns null when there is no view or the view has no map; otherwise it casts the map to
     * DidiMapExt to reach its manager.
     */
    public final BubbleManager getBubbleManager2() {
        DidiMap mMap = null;
        if (navigationView != null) {
            mMap = navigationView.getDidiMap();
        }
        BubbleManager bm = null;
        if (mMap != null) {
            bm = ((DidiMapExt) mMap).getBubbleManager();
        }
        return bm;
    }

    /**
     * One shown camera. descriptor is replaced when an update arrives. virtualBubble is set only
     * for bubbleType 0 when a manager existed, and is otherwise left null.
     */
    public class NavgationCamera {
        @NonNull
        public NavigationCameraDescriptor descriptor;
        @NonNull
        public Bubble bubble;
        /** 虚拟层气泡，仅 bubbleType 为 0 时创建 */
        @NonNull
        public Bubble virtualBubble;
    }
}
