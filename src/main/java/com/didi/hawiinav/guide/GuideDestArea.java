/*
 * Draws a navigation destination on a DidiMapExt: a collision-aware end marker that combines an
 * icon with the destination name, plus fence polygons parsed from a JSON string. Callers supply
 * the map through init, the data through set and the display mode through setNight; each of these
 * ends in redraw, which first calls clear and then rebuilds everything from destPoi, recommendInfo
 * and nightMode. While drawn, a positive numeric uid also hides the map's own POI with that id,
 * and marks it as the navigation region when the navigation status is not 0; clear reverses both.
 * Nothing is drawn until a DidiMapExt has been supplied.
 */
package com.didi.hawiinav.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.customview.StrokeTextView;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘制终点 Marker， 终点 fence 电子围栏
 * Marker 含有终点标记、终点名称
 */
public final class GuideDestArea {

    /**
     * Label text color in day mode; night mode uses white text with a black stroke instead.
     */
    public static final int defaultTextColor = Color.parseColor("#222222");

    /**
     * Holds a rendered marker image and the point inside it that sits on the map position, as
     * fractions of the bitmap's width and height, where 0.5, 0.5 is the center.
     */
    public static class BitmapWithAnchor {
        @NonNull
        public Bitmap bitmap;
        public float anchorX;
        public float anchorY;
    }

    /**
     * UID
     */
    public NaviPoi destPoi;
    /**
     * fence_list
     */
    public String recommendInfo;

    // ===============================================================================

    public final NavigationFlag navigationFlag;

    /**
     * createMarkerBitmap passes each destination name to cutLines and uses the result as the label
     * text.
     */
    public final TwoLineStrategy twoLineStrategy;

    /**
     * Used to inflate the marker layout, load the icon and convert fence stroke widths from dp to
     * pixels.
     */
    public Context context = null;

    /**
     * Stays null unless init receives a DidiMapExt, and redraw does nothing while it is null.
     */
    @Nullable
    public DidiMapExt map;

    /**
     * 终点 Marker
     */
    public CollisionMarker endMarker;

    /**
     * 避让 point，使用 CollisionGroup，展现文字和 icon 自定义
     */
    public CollisionGroup collisionGroup;

    /**
     * 终点区域
     */
    public final ArrayList<Polygon> polygons = new ArrayList<>();

    /**
     * 夜景模式
     */
    public boolean nightMode = false;

    /**
     * The constructor only stores its collaborators; drawing waits for init, because map starts
     * out null.
     */
    public GuideDestArea(final Context context, final NavigationFlag navigationFlag) {
        this.context = context;
        SystemUtil.getDensity(context);
        this.context = context;
        this.navigationFlag = navigationFlag;
        twoLineStrategy = new TwoLineStrategy(context);
    }

    /**
     * Rebuilds all overlays from the current fields. It returns at once when there is no map, then
     * calls clear so the previous marker, polygons, hidden POI and region id are removed before
     * new ones are added; two calls in a row therefore leave one marker, not two.
     */
    public final void redraw() {
        if (map == null) {
            return;
        }

        clear();

        // 终点区域
        if (destPoi != null && (destPoi.point) != null) {
            final LatLng point = destPoi.point;
            if (endMarker != null) {
                endMarker.setPosition(point);
            } else {
                // The marker takes part in collision handling and gets one anchored image per
                // label layout, rather than a single icon.
                final CollisionMarkerOption endMarkOptions = new CollisionMarkerOption(point);
                endMarkOptions.setNeedCollision(true);
                endMarkOptions.position(destPoi.point);
                endMarkOptions.clickable(false);
                endMarkOptions.avoidAnnocation(true);
                endMarkOptions.is3D(false).zIndex(15).flat(true);
                endMarkOptions.setNoDistanceScale(true);
                endMarkOptions.setPriority(10);
                endMarkOptions.setType(32768);


                // The same name and mode are rendered three times, as types 4, 1 and 2 in that
                // order, using the layouts documented on createMarkerBitmap.
                final String collisionText = destPoi.name;
                final boolean isNight = nightMode;

                final ArrayList<AnchorBitmapDescriptor> bitmapDescriptors = new ArrayList<>();

                final Context markerContext = context;

                {
                    final BitmapWithAnchor bitmapWithAnchor = createMarkerBitmap(markerContext, collisionText, 4, isNight);
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(bitmapWithAnchor.bitmap, bitmapWithAnchor.anchorX, bitmapWithAnchor.anchorY));
                }

                {
                    final BitmapWithAnchor bitmapWithAnchor = createMarkerBitmap(markerContext, collisionText, 1, isNight);
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(bitmapWithAnchor.bitmap, bitmapWithAnchor.anchorX, bitmapWithAnchor.anchorY));
                }

                {
                    final BitmapWithAnchor bitmapWithAnchor = createMarkerBitmap(markerContext, collisionText, 2, isNight);
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(bitmapWithAnchor.bitmap, bitmapWithAnchor.anchorX, bitmapWithAnchor.anchorY));
                }

                for (AnchorBitmapDescriptor descriptor : bitmapDescriptors) {
                    endMarkOptions.addAnchorBitmap(descriptor);
                }

                if (map != null) {
                    // The collision group is created once on first use and kept across redraws;
                    // clear removes the marker from it but leaves the group itself in place.
                    if (collisionGroup == null) {
                        final CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
                        collisionGroupOption.setUseDefaultCollisionEngine(true);
                        collisionGroup = map.addCollisionGroup(collisionGroupOption);
                    }
                }
                endMarker = collisionGroup.addCollisionOverlay(endMarkOptions);
            }

            // 终点隐藏自身点 && 导航中区域绘制
            if (!TextUtils.isEmpty(destPoi.uid)) {
                try {
                    BigInteger uid = new BigInteger(destPoi.uid);
                    if (uid.compareTo(BigInteger.valueOf(0)) > 0) {
                        if (navigationFlag.getNavigationStatus() != 0) {
                            map.setNaviRegionId(uid, true);
                        }
                        map.setPoiHidden(uid, true);
                    }
                } catch (NumberFormatException e) {
                    HWLog.i("GuideDestArea", "draw illegal endPoi.uid=" + destPoi.uid + ", eMsg=" + e.getMessage());
                }
            }
        }

        // Expected shape: {"fence_list":[{"polygon":[{"lat":..,"lng":..}],"fence_color":{..}}]}.
        // If fence_list is missing, no fences are drawn and no error is logged.
        if (recommendInfo != null) {
            try {
                final JSONObject recommendInfoJson = new JSONObject(recommendInfo);

                if (recommendInfoJson.has("fence_list")) {
                    final JSONArray fenceList = recommendInfoJson.getJSONArray("fence_list");
                    // A malformed fence throws out of the loop, so later fences are not drawn.
                    // Polygons added before it stay in the list, and the next clear removes them.
                    for (int i = 0; i < fenceList.length(); i++) {
                        final JSONObject fence = fenceList.getJSONObject(i);
                        final PolygonOptions polygonOptions = buildFenceOptions(fence);
                        Polygon polygon = map.addPolygon(polygonOptions);
                        polygons.add(polygon);
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                HWLog.i("GuideDestArea", "illegal json of recommendInfo" + recommendInfo + ", eMgs=" + e.getMessage());
            }
        }
    }

    /**
     * type: 4 文字在图标上方，1 文字在图标左侧，2 文字在图标右侧
     */
    @NonNull
    public final BitmapWithAnchor createMarkerBitmap(Context context, String collisionText,
                                                int type, boolean nightMode) {

        // Builds one label layout. It inflates the marker layout, reorders it for the requested
        // type, styles the text, snapshots the view into a bitmap and works out where the icon
        // center falls inside it. A fresh view is inflated on each call, so the three layouts
        // built by redraw do not affect one another.
        View view = LayoutInflater.from(context).inflate(R.layout.dest_marker_layout, null, false);
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.root_view);
        StrokeTextView textView = (StrokeTextView) view.findViewById(R.id.dest_marker_text);

        // Type 1 moves the text to index 0 of a horizontal row so it comes before the icon. Type 2
        // keeps the inflated order in a horizontal row. Any other type, including 4, keeps the
        // inflated orientation.
        if (type == 1) {
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.removeView(textView);
            rootView.addView(textView, 0);
        } else if (type == 2) {
            rootView.setOrientation(LinearLayout.HORIZONTAL);
        }

        // 文案处理
        if (TextUtils.isEmpty(collisionText)
                || "我的位置".equals(collisionText)
                || "地图上的点".equals(collisionText)
                || "终点".equals(collisionText)) {
            // 如果避让文字为空，或者名字是“我的位置”,“地图上的点”,"终点"
            // 就不显示文字
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(twoLineStrategy.cutLines(collisionText));
        }

        if (nightMode) {
            textView.setStrokeColor(Color.BLACK);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setStrokeColor(Color.WHITE);
            textView.setTextColor(defaultTextColor);
        }

        // The snapshot is taken after the text's visibility, content and colors are set, so the
        // hidden-label cases produce a bitmap without text.
        final Bitmap bitmap = BitmapUtil.convertViewToBitmap(view);

        final BitmapWithAnchor bitmapWithAnchor = new BitmapWithAnchor();
        bitmapWithAnchor.bitmap = bitmap;

        // The icon resource is loaded only to read its size for the anchor; if no bitmap comes
        // back, the anchor stays at the center of the image.
        final BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.didinavi_end_marker_icon);
        final Bitmap bitmap2 = endIcon.getBitmap(context);

        bitmapWithAnchor.anchorX = 0.5f;
        bitmapWithAnchor.anchorY = 0.5f;

        if (bitmap2 != null) {
            // Examples: type 4 with a 40 px icon in a view 100 px tall gives anchorY = 40 * 0.875
            // / 100 = 0.35, centered horizontally. Type 1 with a 40 px icon in a view 200 px wide
            // gives anchorX = 1 - 40 / 2 / 200 = 0.9, the icon center at the right end. Type 2
            // gives 40 / 2 / 200 = 0.1, at the left end. Types 1 and 2 both use anchorY 0.875.
            if (type == 4) {
                bitmapWithAnchor.anchorX = 0.5f;
                bitmapWithAnchor.anchorY = bitmap2.getHeight() * 0.875f / view.getHeight();
            } else if (type == 1) {
                bitmapWithAnchor.anchorX = 1 - bitmap2.getWidth() * 1.0f / 2 / (view.getMeasuredWidth());
                bitmapWithAnchor.anchorY = 0.875f;
            } else if (type == 2) {
                bitmapWithAnchor.anchorX = bitmap2.getWidth() * 1.0f / 2 / (view.getMeasuredWidth());
                bitmapWithAnchor.anchorY = 0.875f;
            }
        }

        return bitmapWithAnchor;
    }

    /**
     * Turns one fence object into polygon options. Its polygon array of lat/lng objects becomes
     * the outline in array order, and its fence_color object supplies the fill color, stroke color
     * and stroke width in dp. Missing polygon data or coordinates throw JSONException to redraw's
     * catch, but problems in the color block do not.
     */
    public final PolygonOptions buildFenceOptions(final JSONObject fence) throws JSONException, IllegalArgumentException {
        final JSONArray polygonArray = fence.getJSONArray("polygon");
        final ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < polygonArray.length(); i++) {
            final JSONObject point = polygonArray.getJSONObject(i);
            points.add(new LatLng(point.getDouble("lat")
                    , point.getDouble("lng")));
        }
        int fillColor;
        int strokeColor;
        int strokeWidth;
        // Any failure in the color block, such as a missing key or a string that Color.parseColor
        // rejects, replaces all three values with the defaults, even values that parsed. The
        // defaults are a faint fill with alpha 1F and an opaque stroke of the same 265CFF color, 1
        // dp wide.
        try {
            final JSONObject fenceColorJson = fence.getJSONObject("fence_color");
            fillColor = Color.parseColor(fenceColorJson.getString("fill_color"));
            strokeColor = Color.parseColor(fenceColorJson.getString("stroke_color"));
            strokeWidth = fenceColorJson.getInt("stroke_width");
        } catch (Exception e) {
            HWLog.i("GuideDestArea", "invalid data, parse color failed, use default color.");
            fillColor = Color.parseColor("#1F265CFF");
            strokeColor = Color.parseColor("#FF265CFF");
            strokeWidth = 1;
        }

        HWLog.i("GuideDestArea", "fillColor = "
                + fillColor + ", strokeColor = " + strokeColor + ", strokeWidth = " + strokeWidth);
        final PolygonOptions options = new PolygonOptions();
        // The stroke width is converted from dp to pixels here, and every fence gets zIndex 1 and
        // bellowRoute(true).
        options.add(points)
                .fillColor(fillColor).strokeColor(strokeColor)
                .strokeWidth(DisplayUtils.dip2px(context, strokeWidth))
                .zIndex(1).bellowRoute(true);

        return options;
    }

    /**
     * Undoes what redraw adds: removes the end marker and each polygon, clears the navigation
     * region id and shows the destination POI again. The marker and polygons are removed even
     * without a map, but the POI and region calls need one. It reads the current destPoi, so set
     * calls it before replacing destPoi; otherwise the old POI would stay hidden.
     */
    public void clear() {
        if (endMarker != null) {
            endMarker.remove();
        }
        endMarker = null;

        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();

        if (map != null) {
            map.clearNaviRegionId();
            if (destPoi != null && !TextUtils.isEmpty(destPoi.uid)) {
                try {
                    BigInteger uid = new BigInteger(destPoi.uid);
                    if (uid.compareTo(BigInteger.valueOf(0)) > 0) {
                        map.setPoiHidden(uid, false);
                    }
                } catch (NumberFormatException e) {
                    HWLog.i("GuideDestArea", "clear illegal endPoi.uid=" + destPoi.uid);
                }
            }
        }
    }

    // getter
    /*==========================================*/

    public IMapElement getEndMarker() {
        return endMarker;
    }

    /**
     * Returns destPoi.uid as a number, or BigInteger.ZERO when it is empty or not numeric. Unlike
     * redraw, it does not reject zero or negative values. destPoi must be set before calling.
     */
    public BigInteger getRegionId() {
        if (!TextUtils.isEmpty(destPoi.uid)) {
            try {
                return new BigInteger(destPoi.uid);
            } catch (NumberFormatException e) {
                HWLog.i("GuideDestArea", "getRegionId illegal endPoi.uid=" + destPoi.uid);
            }
        }
        return BigInteger.ZERO;
    }

    // setter
    /*==========================================*/

    public void init(@NonNull final DidiMap didiMap) {
        // A map that is not a DidiMapExt leaves the current map unchanged, so the following redraw
        // may still do nothing.
        if (didiMap instanceof DidiMapExt) {
            map = (DidiMapExt) didiMap;
        }
        redraw();
    }

    /**
     * The navigation status is read only inside redraw, so a status change shows up only after a
     * call such as this one.
     */
    public void invalidate() {
        HWLog.i("GuideDestArea", "invalidate " + destPoi + ", recommendInfo length " + (recommendInfo == null ? 0 : recommendInfo.length()));
        redraw();
    }

    public void set(NaviPoi destPoi, String recommendInfo) {
        HWLog.i("GuideDestArea", "set " + destPoi + ", recommendInfo length " + (recommendInfo == null ? 0 : recommendInfo.length()));
        // Clearing before the assignment lets clear unhide the previous destination's POI by that
        // destination's own uid.
        clear();
        this.destPoi = destPoi;
        this.recommendInfo = recommendInfo;
        redraw();
    }

    public void setNight(boolean night) {
        // Redraws only when the mode actually changes. Because redraw's clear drops the end
        // marker, the marker is rebuilt with the new colors.
        if (nightMode != night) {
            nightMode = night;
            redraw();
        }
    }
}
