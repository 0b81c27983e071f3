/*
 * Draws a traffic-light countdown bubble on a route map and keeps it updated. buildAnchorBitmaps
 * turns a TrafficLightData into four candidate bubble bitmaps, one per corner placement, and
 * CollisionMarker receives them either at creation or on refresh. getTrafficLightMarker composes
 * each bitmap from a background, a light icon and one digit image per digit of the seconds value,
 * laid out in a FrameLayout and rendered to a bitmap. Decoded images and their rotated or flipped
 * variants share bitmapCache, keyed by path. A scale listener registered in the constructor hides
 * the collision marker below scale level 10, and a separate plain Marker shows a light icon.
 */
package com.didi.hawiinav.travel.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.travel.light.model.TrafficLightData;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rendering of traffic lights delegate
 */
public class RouteTrafficLightDelegate {
    /**
     * Base anchor fractions (x, y) for the four bubble placements; buildAnchorBitmaps reads
     * entries 2, 0, 1 and 3 and moves each toward the bitmap's interior by the 4dp draft offset.
     */
    public static final float[][] anchorOffsets = new float[][]{{1f, 1f}, {1f, 0f}, {0f, 1f}, {0f, 0f}};

    /**
     * Shared by both getBgBitmap overloads and by the rotate and flip variants; keys are file
     * paths, asset names, or a background path plus position code plus "rotate" or "flip", so a
     * file path and an asset name that match would share one entry.
     */
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Plain light-icon marker; null until updateTrafficLightIcon adds one, and null again after
     * removeTrafficLightBubble.
     */
    public Marker iconMarker = null;
    /**
     * Set by createCollisionMarker or refreshTrafficLight; the scale listener reads this field on
     * each change, so it acts on whichever marker is current.
     */
    public CollisionMarker collisionMarker;
    public final DidiMap map;
    public String resPath;

    /**
     * Last rendered bubble for counts under three digits, and for three or more; only a call with
     * noCache false draws into them, and buildAnchorBitmaps always passes true.
     */
    public Bitmap cachedShortBitmap;
    public Bitmap cachedLongBitmap;

    public RouteTrafficLightDelegate(DidiMap map){
        this.map = map;
        DidiMapExt.class.cast(this.map).addScaleChangeListener(new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType type) {
                // Visibility is reset only when the scale changes, so a marker assigned later
                // keeps its own visibility until the next zoom.
                int zoom = RouteTrafficLightDelegate.this.map.getCurScaleLevel();
                if (RouteTrafficLightDelegate.this.collisionMarker != null) {
                    RouteTrafficLightDelegate.this.collisionMarker.setVisible(zoom >= 10);
                }
            }
        });
    }

    /**
     * Removes both markers and clears the fields, so the next updateTrafficLightIcon call adds a
     * fresh icon marker instead of moving a removed one.
     */
    public void removeTrafficLightBubble() {
        if (iconMarker != null) {
            iconMarker.remove();
            iconMarker = null;
        }
        if (collisionMarker != null) {
            collisionMarker.remove();
            collisionMarker = null;
        }
    }

    /**
     * Adopts the given marker as current, moves it to the target position and replaces its four
     * placement bitmaps with ones built from the new seconds and light state.
     */
    public void refreshTrafficLight(TrafficLightData lightData, @NonNull CollisionMarker collisionMarker) {
        this.collisionMarker = collisionMarker;
        collisionMarker.setPosition(lightData.getTargetPos());
        HWLog.i("RouteTrafficLight", "light marker update=" + lightData.getSeconds() + " , " + lightData.getLight());
        this.collisionMarker.setAnchorBitmap(buildAnchorBitmaps(lightData));
    }

    /**
     * Attaches the four placement bitmaps in the order buildAnchorBitmaps returns them, places the
     * marker at latLng rather than the data's target position, and stores the result in
     * collisionMarker so the scale listener and later refreshes reach it.
     */
    public CollisionMarker createCollisionMarker(LatLng latLng, TrafficLightData lightData, CollisionGroup group) {
        CollisionMarkerOption option = new CollisionMarkerOption(latLng)
                .setType(16)
                .setPriority(480);
        option.zIndex(798);
        option.setGlandTag(128);
        option.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(128));
        ArrayList<AnchorBitmapDescriptor> anchorBitmaps = buildAnchorBitmaps(lightData);
        for (AnchorBitmapDescriptor bitmap : anchorBitmaps) {
            option.addAnchorBitmap(bitmap);
        }
        return collisionMarker = group.addCollisionOverlay(option);
    }

    public void updateTrafficLightIcon(LatLng bubblePos, String red) {
        Bitmap bitmap = NaviUtil.adaptFromXhResource(getBgBitmap(red + "icon_light@2x.png"));
        if (iconMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions().zIndex(340).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(bubblePos).anchor(0.5f, 0.5f);
            iconMarker = this.map.addMarker(markerOptions);
            if (iconMarker != null) {
                iconMarker.setInfoWindowEnable(false);
            } else {
                // addMarker may return null; this logs whether the map is destroyed, and
                // iconMarker stays null so the next call tries again.
                HWLog.i("hw", "populate markerEnd addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
        } else {
            iconMarker.setPosition(bubblePos);
        }
    }

    /**
     * Build four directions of bubble view
     *
     * @return four directions of bubble view
     */
    public final ArrayList<AnchorBitmapDescriptor> buildAnchorBitmaps(TrafficLightData lightData) {
        // Returns the four placement bitmaps built for position codes YELLOW, UNKNOWN, GREEN and
        // RED, in that order, each with its anchor and the padding from
        // TrafficLightCovert.trafficDirPadding.
        ArrayList<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();
        String str = String.valueOf(lightData.getSeconds());
        int len = str.length();
        // getTrafficLightMarker reads resPath to build the background path, so this assignment
        // must come before those calls.
        resPath = lightData.getResPath();
        String lightOrientation = new TrafficLightCovert(lightData.getLight()).lightTransform(lightData.getLight());

        String[] numberPicPath = new String[str.length()];
        for (int i = 0; i < len; i++) {
            numberPicPath[i] = String.format(resPath + "traffic_light_number_%1$s_%2$s@3x.png",lightOrientation, str.charAt(i)+"");
        }
        String lightPicPath = String.format(resPath+ "traffic_light_%1$s@3x.png", lightOrientation);
        Context context = map.getMapView().getContext();
        // Same width rule as getTrafficLightMarker: three or more digits use 65dp, otherwise 56dp.
        // This size only turns the 4dp nudge into anchor fractions, e.g. 4/56 ≈ 0.071 of the width
        // and 4/31 ≈ 0.129 of the height before pixel rounding.
        int gifWidth = DisplayUtils.dip2px(context, len >= 3 ? 65 : 56);
        int gifHeight = DisplayUtils.dip2px(context, 31);
        float draftOffsetX = (float) DisplayUtils.dip2px(context, 4) / gifWidth;
        float draftOffsetY = (float) DisplayUtils.dip2px(context, 4) / gifHeight;

        // Anchor (0, 1) becomes (0 + dx, 1 - dy), with left and bottom padding.
        Bitmap _leftBottomBm = getTrafficLightMarker(context,numberPicPath, lightPicPath, true, TrafficLightCovert.YELLOW);
        AnchorBitmapDescriptor leftBottomBm = BitmapDescriptorFactory.fromBitmap(
                _leftBottomBm,
                _leftBottomBm.getWidth(), _leftBottomBm.getHeight(),
                anchorOffsets[2][0] + draftOffsetX, anchorOffsets[2][1] - draftOffsetY,
                TrafficLightCovert.trafficDirPadding(context,TrafficLightCovert.YELLOW), true);
        anchorBitmaps.add(leftBottomBm);

        // Anchor (1, 1) becomes (1 - dx, 1 - dy), with right and bottom padding.
        Bitmap _leftTopBm = getTrafficLightMarker(context,numberPicPath, lightPicPath, true, TrafficLightCovert.UNKNOWN);
        AnchorBitmapDescriptor leftTopBm = BitmapDescriptorFactory.fromBitmap(
                _leftTopBm,
                _leftTopBm.getWidth(), _leftTopBm.getHeight(),
                anchorOffsets[0][0] - draftOffsetX, anchorOffsets[0][1] - draftOffsetY,
                TrafficLightCovert.trafficDirPadding(context,TrafficLightCovert.UNKNOWN), true);
        anchorBitmaps.add(leftTopBm);

        // Anchor (1, 0) becomes (1 - dx, 0 + dy), with top and right padding.
        Bitmap _rightBottomBm = getTrafficLightMarker(context,numberPicPath, lightPicPath, true, TrafficLightCovert.GREEN);
        AnchorBitmapDescriptor rightBottomBm = BitmapDescriptorFactory.fromBitmap(
                _rightBottomBm,
                _rightBottomBm.getWidth(), _rightBottomBm.getHeight(),
                anchorOffsets[1][0] - draftOffsetX, anchorOffsets[1][1] + draftOffsetY,
                TrafficLightCovert.trafficDirPadding(context,TrafficLightCovert.GREEN), true);
        anchorBitmaps.add(rightBottomBm);

        // Anchor (0, 0) becomes (0 + dx, 0 + dy), with left and top padding.
        Bitmap _rightTopBm = getTrafficLightMarker(context,numberPicPath, lightPicPath, true, TrafficLightCovert.RED);
        AnchorBitmapDescriptor rightTopBm = BitmapDescriptorFactory.fromBitmap(
                _rightTopBm,
                _rightTopBm.getWidth(), _rightTopBm.getHeight(),
                anchorOffsets[3][0] + draftOffsetX, anchorOffsets[3][1] + draftOffsetY,
                TrafficLightCovert.trafficDirPadding(context,TrafficLightCovert.RED), true);
        anchorBitmaps.add(rightTopBm);
        return anchorBitmaps;
    }

    /**
     * Picture composition
     *
     * @param context context
     * @param numberPicPath path of bubble number picture
     * @param lightPicPath path of bubble light picture
     * @return The Bitmap which has been composited
     */
    public Bitmap getTrafficLightMarker(Context context, String[] numberPicPath, String lightPicPath, boolean noCache, int trafficPosition) {
        //icon-bg-numbers-marker
        if (TextUtils.isEmpty(lightPicPath)) {
            // An empty light path or a null digit list yields null before any view is built.
            return null;
        }
        if (numberPicPath == null) {
            HWLog.i("RouteTrafficLight", "traffic light count file empty");
            return null;
        }

        // Three or more digit paths select the "long" background and a 65dp width, fewer select
        // "short" and 56dp; e.g. 120 seconds gives three paths and "long", 45 gives two and
        // "short".
        boolean isTwoPlace = numberPicPath.length >= 3;
        int gifWidth = DisplayUtils.dip2px(context, isTwoPlace ? 65 : 56);
        int gifHeight = DisplayUtils.dip2px(context, 31);
        FrameLayout fragment = new FrameLayout(context);
        fragment.setLayoutParams(new FrameLayout.LayoutParams(gifWidth,gifHeight));
        String bgPath = "";
        boolean isReverse = false;
        boolean isNeedFlip = false;
        // light icon aligned to the end of the bubble
        boolean isAlignEnd = false;
        // contents moved down inside the bubble
        boolean isShiftDown = false;

        String bubbleLength = isTwoPlace ? "long" : "short";
        String picPath = resPath+ "traffic_light_bubble_bg_%1$s@3x.png";
        // Every placement uses the same background file but changes its orientation and layout:
        // UNKNOWN flips it and aligns the light to the end; GREEN rotates it 180°, aligns to the
        // end and shifts down; YELLOW keeps it as is; RED rotates, flips and shifts down.
        switch (trafficPosition) {
            case TrafficLightCovert.UNKNOWN: {
                bgPath = String.format(picPath, bubbleLength);
                isNeedFlip = true;
                isAlignEnd = true;
                break;
            }
            case TrafficLightCovert.GREEN: {
                bgPath = String.format(picPath, bubbleLength);
                isReverse = true;
                isAlignEnd = true;
                isShiftDown = true;
                break;
            }
            case TrafficLightCovert.YELLOW: {
                bgPath = String.format(picPath, bubbleLength);
                break;
            }
            case TrafficLightCovert.RED: {
                bgPath = String.format(picPath, bubbleLength);
                isReverse = true;
                isNeedFlip = true;
                isShiftDown = true;
                break;
            }
            default:
                break;
        }
        // bg
        Bitmap bgBitmap = getBgBitmap(bgPath);
        // Each transformed background is cached under path plus position code plus suffix, so each
        // transform runs once per background and position; for RED the rotated image is cached
        // first and the flip then applies to it under its own key.
        if (isReverse) {
            if (bitmapCache.get(bgPath + trafficPosition + "rotate") == null) {
                bgBitmap = BitmapUtil.rotateBitmap(bgBitmap, 180);
                bitmapCache.put(bgPath + trafficPosition + "rotate", bgBitmap);
            } else {
                bgBitmap = bitmapCache.get(bgPath + trafficPosition + "rotate");
            }
        }
        if (isNeedFlip) {
            if (bitmapCache.get(bgPath + trafficPosition + "flip") == null) {
                bgBitmap = BitmapUtil.getFlipBitmap(bgBitmap);
                bitmapCache.put(bgPath + trafficPosition + "flip", bgBitmap);
            } else {
                bgBitmap = bitmapCache.get(bgPath + trafficPosition + "flip");
            }
        }
        ImageView bg = new ImageView(context);
        bg.setLayoutParams(new FrameLayout.LayoutParams(gifWidth, gifHeight));
        bg.setImageBitmap(bgBitmap);
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        fragment.addView(bg);


        // light logo
        //获取交通灯bitmap
        Bitmap lightBitmap = getBgBitmap(lightPicPath);
        ImageView light = new ImageView(context);
        // The 15dp light icon takes start or end gravity; the 12.5dp margin falls on the aligned
        // side and 2dp on the other, and shifted-down bubbles place it 10dp from the top instead
        // of 6dp.
        FrameLayout.LayoutParams lightLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 15), DisplayUtils.dip2px(context, 15));
        lightLayoutParams.gravity = isAlignEnd ? Gravity.END : Gravity.START;
        lightLayoutParams.setMargins(isAlignEnd ? DisplayUtils.dip2px(context, 2) : DisplayUtils.dip2px(context, 12.5f),
                DisplayUtils.dip2px(context, isShiftDown ? 10 : 6), isAlignEnd ? DisplayUtils.dip2px(context, 12.5f) : DisplayUtils.dip2px(context, 2), 0);
        light.setLayoutParams(lightLayoutParams);
        light.setImageBitmap(lightBitmap);
        light.setScaleType(ImageView.ScaleType.FIT_XY);
        fragment.addView(light);

        // numbers
        LinearLayout linear = new LinearLayout(context);
        // Digits sit at the end of the bubble, 30dp from the right when the light is end-aligned
        // and 10dp otherwise, 11dp or 7dp from the top; a single digit gets a fixed 17dp box and
        // is centered within it.
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(numberPicPath.length == 1 ? DisplayUtils.dip2px(context, 17) : FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.END;
        linearLayoutParams.setMargins(0, DisplayUtils.dip2px(context, isShiftDown ? 11 : 7), DisplayUtils.dip2px(context, isAlignEnd ? 30 : 10), 0);
        linear.setLayoutParams(linearLayoutParams);
        if (numberPicPath.length ==1) {
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        fragment.addView(linear);
        // Digit images are added in string order, each 8 by 13dp.
        for (int i = 0; i < numberPicPath.length; ++i) {
            Bitmap numberBitmap = getBgBitmap(numberPicPath[i]);
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 13)));
            image.setImageBitmap(numberBitmap);
            linear.addView(image);
        }

        Bitmap bitmap;
        try {
            // Unless noCache is set, tries to draw into the cached bitmap of the same length class;
            // any failure falls back to a new bitmap.
            bitmap = noCache ? BitmapUtil.convertViewToBitmap(fragment) : BitmapUtil.convertViewToBitmap(fragment,isTwoPlace? cachedLongBitmap : cachedShortBitmap);
        }catch (Throwable e){
            // The fallback also runs when noCache is true and the first conversion throws; a throw
            // from this second call is not caught here.
            HWLog.i("RouteTrafficLight", "reuse="+e);
            bitmap = BitmapUtil.convertViewToBitmap(fragment);
        }
        if (bitmap == null) {
            HWLog.i("RouteTrafficLight", "loadBitmap bitmap null");
        } else {
            // A new bitmap replaces the short cache only for counts under three digits, and the
            // long cache only for three or more, and only when none is cached or the size or
            // config differs; a bitmap matching both is not stored.
            if(cachedShortBitmap == null || isBitmapChanged(cachedShortBitmap,bitmap)) {
                if(!isTwoPlace){
                    cachedShortBitmap = bitmap;
                }
            }
            if(isTwoPlace && (cachedLongBitmap == null || isBitmapChanged(cachedLongBitmap,bitmap))){
                cachedLongBitmap = bitmap;
            }
        }
        return bitmap;
    }


    /**
     * Compares size and config only; a null first bitmap or either one recycled counts as
     * unchanged, and bitB must not be null.
     */
    public static boolean isBitmapChanged(Bitmap bitA, Bitmap bitB){
        if(bitA == null || bitA.isRecycled() || bitB.isRecycled()){
            return false;
        }
        return bitA.getWidth() != bitB.getWidth() || bitA.getHeight() != bitB.getHeight() || bitA.getConfig() != bitB.getConfig();
    }
    /**
     * Get cached bitmap
     *
     * @param name bitmap name
     * @return bitmap
     */
    public Bitmap getBgBitmap(String name) {
        // Loads from a file path on first use and stores the result; a null result is stored too,
        // but since only non-null entries count as hits the load is retried next call. Exceptions
        // are logged and null is returned.
        Bitmap dotBg = null;
        try {
            if (bitmapCache.get(name) != null) {
                dotBg = bitmapCache.get(name);
            } else {
                dotBg = BitmapUtil.getBitmapFromFile(name);
                bitmapCache.put(name, dotBg);
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return dotBg;
    }

    /**
     * Get cached bitmap
     *
     * @param context  context
     * @param imgName picture name
     * @return bitmap
     */
    public Bitmap getBgBitmap(Context context, String imgName) {
        // Same caching as the file overload, but loads from the app's assets into the same map.
        Bitmap dotBg = null;
        try {
            if (bitmapCache.get(imgName) != null) {
                dotBg = bitmapCache.get(imgName);
            } else {
                dotBg = BitmapUtil.getBitmapFromAsset(context, imgName);
                bitmapCache.put(imgName, dotBg);
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return dotBg;
    }
}
