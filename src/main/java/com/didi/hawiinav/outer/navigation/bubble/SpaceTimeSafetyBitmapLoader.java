/*
 * Builds map bubbles for safety camera markers and later draws their bitmaps. getCameraBubble2
 * positions a bubble, sets its z-order, type, collision type and priority, and attaches a
 * SpaceTimeSafetyBitmapOpt that lists a day or night background asset followed by the camera
 * asset. That option travels inside an overlay rect and into gray noting-info builders. The bubble
 * size is measured once from the day background and kept in static fields shared by all calls.
 * loadBitmap then resolves the option: camera type 1 draws a single asset, other types composite
 * background and camera icons, caching each piece and the combination.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.base.bubble.NotingInfoBuilder;
import com.didi.map.base.bubble.NotingInfoFactory;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpaceTimeSafetyBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "SpaceTimeSafetyBitmapLoader";
    /**
     * Written on the first getCameraBubble2 call with the day background's size divided by the XXH
     * density factor; every later bubble reuses it.
     */
    public static int[] bubbleSize = new int[]{0, 0};
    /**
     * Static one-time guard shared by all loaders; the shown code sets it but never clears it.
     */
    public static boolean sizeInitialized = false;
    /**
     * Replaced on first initialization by the pixel value of 25 dip.
     */
    public static int virtualBubbleWidth = 40;
    /**
     * Rows are anchor (x, y) pairs; getCameraBubble2 only ever reads row 0.
     */
    public static final float[][] anchors = new float[][]{
            {1, 1},
            {1, 0},
            {0, 1},
            {0, 0}
    };

    // x,y
    public static final int[][] paddings = new int[][]{
            {0, 0},
            {0, 0},
            {36, 0},
            {36, 0},
    };

    // day-night/direction/fileName
    public static final String[][][] bgFileNames = new String[][][]{
            {
                    {"navi/safety_space_time_bg_day.png"},
                    {"navi/safety_space_time_bg_day.png"},
                    {"navi/safety_space_time_bg_day.png"},
                    {"navi/safety_space_time_bg_day.png"},
            },
            {
                    {"navi/safety_space_time_bg_night.png"},
                    {"navi/safety_space_time_bg_night.png"},
                    {"navi/safety_space_time_bg_night.png"},
                    {"navi/safety_space_time_bg_night.png"},
            }
    };


    /**
     * Passing a null bubble makes getCameraBubble2 construct a new one at the descriptor's point.
     */
    public static Bubble createCameraBubble2(BaseBubbleBitmapLoader loader,
                                             NavigationCameraDescriptor descriptor,
                                             int sourceId,
                                             boolean night) {
        return getCameraBubble2(loader, descriptor, sourceId, null, night);
    }

    /**
     * Reuses the given bubble when non-null, otherwise creates one; returns null for directions
     * above 4.
     */
    public static Bubble getCameraBubble2(BaseBubbleBitmapLoader loader,
                                          NavigationCameraDescriptor descriptor,
                                          int sourceId,
                                          Bubble bubble,
                                          boolean night) {
        LatLng point = descriptor.mapPoint;
        // Copies the coordinates into a new LatLng so the bubble holds its own position object.
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        if (bubble == null) {
            bubble = new Bubble(new MarkerOptions(latLng));
        }
        // Asset names are resolved inside the navi folder, e.g. "cam.png" becomes "navi/cam.png".
        String currentFileName = "navi/" + descriptor.fileName;
        int direction = descriptor.direction;
        // Any bubble created just above is discarded when this returns null.
        if (direction > 4) {
            return null;
        }
        // Size comes only from the day background and is kept for all later calls, night ones
        // included.
        if (!sizeInitialized) {
            String unitFileName = bgFileNames[0][0][0];
            bubbleSize = loader.getBitmapWH(unitFileName);
            HWLog.i("safetyBitmap", " fileName getWidth: " + unitFileName+ " w:" + bubbleSize[0] + " h:" + bubbleSize[1]);
            // Compound division narrows back to int, so any fraction is truncated.
            bubbleSize[0] /= NaviUtil.getfDensityXXH();
            bubbleSize[1] /= NaviUtil.getfDensityXXH();
            virtualBubbleWidth = (int) loader.getDip2Px(25);
            int vWidth = loader.getBitmapWH(currentFileName)[0];
            if ((int) (vWidth / NaviUtil.getfDensityXXH()) > 0) {
                loader.getDip2Px(12);
            }
            sizeInitialized = true;
        }
        int bubbleW = bubbleSize[0];
        int bubbleH = bubbleSize[1];
        HWLog.i("safetyBitmap", "bubbleW:" + bubbleW + " bubbleH:" + bubbleH);
        bubble.position(latLng);
        bubble.setzIndex(20);
        // Appending the night flag, e.g. "X" + true gives "Xtrue", keeps day and night info
        // strings distinct.
        bubble.setShowInfo(descriptor.describe + night);
        bubble.setType(4);
        bubble.setCollisionType(BubbleManager.getCollisionType(4));
        // Source 0 gets priority 603; every other source gets 602.
        bubble.setPriority(sourceId == 0 ? 603 : 602);
        // Always takes direction entry 0 of the day or night row, whatever the descriptor's
        // direction.
        String[] fileName = bgFileNames[night ? 1 : 0][0];
        // Camera type 2 sends loadBitmap down the composite branch.
        SpaceTimeSafetyBitmapOpt bitmapOpt = new SpaceTimeSafetyBitmapOpt(bubble.getId(), TAG, 2);
        bitmapOpt.setDirection(0);
        bitmapOpt.setNight(night);
        // Arrays.asList is fixed-size, so it is copied into an ArrayList before appending; index 0
        // is the background and index 1 the camera, the order loadBitmap reads.
        List<String> fileNames = new ArrayList<>(Arrays.asList(fileName));
        fileNames.add(currentFileName);
        bitmapOpt.setFileNams(fileNames);
        // Row 0 gives padding {0, 0}, the offset used when the rect is not V2.
        int[] padding = paddings[0];
        bitmapOpt.setPadding(padding[0], padding[1]);
        float[] anchorsD = anchors[0];
        float anchorX = anchorsD[0];
        float anchorY = anchorsD[1];
        Bubble.OverlayRect overlayRect = new Bubble.OverlayRect(bubble.getId());
        overlayRect.anchorX = anchorX;
        overlayRect.anchorY = anchorY;
        overlayRect.width = bubbleW;
        overlayRect.height = bubbleH;
        overlayRect.resourcePaths = bitmapOpt;
        // Both builder roles get the same gray builder, made from the rect's size and option.
        NotingInfoFactory.InputMarker grayInput = new NotingInfoFactory.InputMarker();
        grayInput.width = overlayRect.width;
        grayInput.height = overlayRect.height;
        grayInput.bitmapOpt = overlayRect.resourcePaths;
        NotingInfoFactory notingInfoFactory = NotingInfoFactory.getInstance(HWContextProvider.getContext());
        NotingInfoBuilder builderP = notingInfoFactory.genGrayBuilder(grayInput, night);
        NotingInfoBuilder builderB = builderP;
        bubble.updateOverlayRectList(notingInfoFactory.genCustom(bubble.getId(), builderP, builderB));
        bubble.setAnimatiomSetting(1, 300L, 0);
        return bubble;
    }


    public SpaceTimeSafetyBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int tag) {
        // Null when the bubble has no overlay rect for this tag.
        Bubble.OverlayRect overlayRect = bubble.getOverlayRectCompatibleV2(tag);
        if (overlayRect == null) {
            return null;
        }
        SpaceTimeSafetyBitmapOpt bitmapOpt = (SpaceTimeSafetyBitmapOpt) overlayRect.resourcePaths;
        // Single-image path: the first file is loaded, density-adapted only when it loaded, and
        // cached under its own name.
        if (bitmapOpt.getCameraType() == 1) {
            String key = bitmapOpt.getFileName(0);
            Bitmap bitmap = getCacheBitmap(key);
            if (bitmap == null) {
                bitmap = MapAssets.bitmap(context, key);
                if (bitmap != null) {
                    bitmap = NaviUtil.adaptFromXXhResource(bitmap);
                }
                putCacheBitmap(key, bitmap);
            }
            return bitmap;
        } else {
            // Pieces are cached under their own names and the result under both names joined, e.g.
            // "navi/safety_space_time_bg_day.png" + "navi/cam.png".
            String bgFileName = bitmapOpt.getFileName(0);
            String cameraFileName = bitmapOpt.getFileName(1);
            String key = bgFileName + cameraFileName;
            Bitmap bgPic = getCacheBitmap(bgFileName);
            if (bgPic == null) {
                bgPic = MapAssets.bitmap(context, bgFileName);
                putCacheBitmap(bgFileName, bgPic);
            }
            Bitmap cameraPic = getCacheBitmap(cameraFileName);
            if (cameraPic == null) {
                cameraPic = MapAssets.bitmap(context, cameraFileName);
                putCacheBitmap(cameraFileName, cameraPic);
            }
            Bitmap bitmap = getCacheBitmap(key);
            if (bitmap == null) {
                // V2 rects draw the camera at a fixed 15, 15 offset; others use the option's x, y
                // padding.
                if (overlayRect.isV2) {
                    bitmap = BitmapUtil.combineBitmap(bgPic, cameraPic, 15, 15);
                } else {
                    if (bitmapOpt.getPadding() != null && bitmapOpt.getPadding().length >= 2) {
                        bitmap = BitmapUtil.combineBitmap(bgPic, cameraPic, bitmapOpt.getPadding()[0], bitmapOpt.getPadding()[1]);
                    } else {
                        bitmap = BitmapUtil.combineBitmap(bgPic, cameraPic);
                    }
                }
                // Only the combined image is adapted from XXH density; the cached pieces stay at
                // asset size.
                if (bitmap != null) {
                    bitmap = NaviUtil.adaptFromXXhResource(bitmap);
                }
                putCacheBitmap(key, bitmap);
            }
            return bitmap;
        }
    }
}
