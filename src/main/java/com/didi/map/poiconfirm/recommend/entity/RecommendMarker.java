/*
 * Draws one recommended point as a map marker whose bitmap is captured from an inflated bubble
 * layout, and exposes its screen box through the Square interface so an arranger can place it.
 * setPosition stores the coordinate and projects it to the screen. It draws the marker while none
 * exists and otherwise just moves it. An arranger sets direction and calls apply, which redraws
 * only when the direction differs from the one last drawn. The looping sensing rings are held as a
 * RecommendMarkerSensingCircles and stopped whenever the marker is removed.
 */
package com.didi.map.poiconfirm.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoi;

/**
 * Recommend point
 */
public class RecommendMarker implements Square, Map.OnMarkerClickListener {

    private final float baseSize = 4.0f;

    /**
     * Projected screen position of the coordinate. It is null until setPosition runs, and until
     * then getLeft and getTop report 0.
     */
    private PointF screenPoint = null;
    /**
     * Pixel size of the last captured bitmap, 0 until a draw succeeds.
     */
    private float width = 0;
    private float height = 0;
    private float density;
    private LatLng position;
    private boolean visible = true;
    private Context context;
    private Map map;
    protected Marker marker;
    /**
     * Horizontal anchor as a fraction of the bitmap width, chosen so the icon centre lands on the
     * coordinate.
     */
    private float anchorX = 0.0f;
    /**
     * Side requested by the arranger. Value 0 puts the bubble left of the point; any other value
     * puts it to the right.
     */
    private int direction;
    /**
     * Side the current bitmap was drawn for; apply compares it with direction so it does not
     * redraw needlessly.
     */
    private int renderedDirection;
    private String displayName;
    private boolean pendingRedraw = false;
    private OnRDMarkClickListener clickListener;
    private boolean selected;
    private RpcPoi poi;
    private @DrawableRes
    int iconRes;
    private boolean rightLayout;
    private RecommendMarkerSensingCircles sensingCircles;


    @Override
    public int compareTo(Square object) {
        return compareByX(object);
    }

    /**
     * Orders markers by their left screen edge. Anything that is not another RecommendMarker
     * compares as equal.
     */
    private int compareByX(Square self) {
        if (this == self || self == null || !(self instanceof RecommendMarker)) {
            return 0;
        } else {
            return Double.compare(getLeft(), self.getLeft());
        }
    }

    public RecommendMarker(Context context, Map map) {
        this.context = context;
        this.map = map;
        // Both start at 1, the right-hand bubble, so apply does nothing until the direction
        // changes.
        direction = 1;
        renderedDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The POI, display name, icon and layout side must already be set, because drawing the marker
     * reads them.
     */
    public final void setPosition(double lat, double lng) {
        position = new LatLng(lat, lng);
        if (null == map) {
            screenPoint = new PointF();
        } else {
            screenPoint = map.getProjection().toScreenLocation(position);
        }

        if (this.marker == null) {
            drawMarker();
            // Records the side just drawn so apply knows the bitmap matches the current direction.
            renderedDirection = direction;
        } else {
            marker.setPosition(position);
        }
    }

    /**
     * Re-projects the stored coordinate after the camera moves. A marker without a position keeps
     * its old point.
     */
    public final void updateScreenPoint() {
        if (position != null) {
            screenPoint = map.getProjection().toScreenLocation(position);
        }
    }

    /**
     * Replaces any running rings with a fresh looping set centred on center.
     */
    private void showSensingCircles(LatLng center) {
        if (center == null) {
            return;
        }

        hideSensingCircles();

        sensingCircles = new RecommendMarkerSensingCircles(context, map);
        sensingCircles.start(center);
    }

    /**
     * Show sensitivity for recommending points
     */
    public final void showTransientCircles() {
        if (position == null) {
            return;
        }
        // This instance is not kept, so hideSensingCircles cannot reach it; it stops itself on its
        // timer. The 48 dp value sets how fast the ring radius grows each frame.
        new RecommendMarkerSensingCircles(context, map
                , R.color.poi_confirm_drop_off_sensing_circle
                , RecommendMarkerSensingCircles.defaultRadius
                , 48.0f)
                .startTransient(position);
    }

    /**
     * Remove the sensitivity circle of the recommendation point
     */
    public final void hideSensingCircles() {
        if (sensingCircles != null && sensingCircles.isRunning()) {
            sensingCircles.stop();
        }
        // The reference is cleared even when the rings were not running, so the next show always
        // builds a new set.
        sensingCircles = null;
    }

    public final void setClickListener(OnRDMarkClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final int getDirection() {
        return direction;
    }

    public final Marker getMarker() {
        return marker;
    }

    /**
     * Removes the marker from the map, destroys it and detaches this listener, then stops the
     * rings. Later calls find a null marker and only stop the rings.
     */
    public final void removeMarker() {
        if (marker != null) {
            if (null != map) {
                map.removeMarker(marker);
            }
            marker.destroy();
            marker.setOnMarkerClickListener((Map.OnMarkerClickListener) null);
            marker = null;
        }

        hideSensingCircles();
    }

    public final void setDisplayName(String name) {
        displayName = name;
    }

    public final RpcPoi getPoi() {
        return poi;
    }

    public final void setPoi(RpcPoi poi) {
        this.poi = poi;
    }

    /**
     * Builds the bubble view, captures it to a bitmap and adds that bitmap as the map marker. With
     * rightLayout set the right-hand layout is always used; otherwise direction 0 picks the left
     * one. The name shows unless rightLayout is set and the POI is not an absorb recommendation.
     * If no bitmap comes back, nothing is added and marker stays null.
     */
    private void drawMarker() {
        boolean isLeftBubble = false;

        LayoutInflater inflater;
        View ly;
        if (rightLayout) {
            inflater = LayoutInflater.from(context);
            ly = inflater.inflate(R.layout.poi_confirm_recommend_right, null);
        } else {
            isLeftBubble = direction == 0;

            inflater = LayoutInflater.from(context);
            //左侧气泡
            ly = inflater.inflate(isLeftBubble ? R.layout.poi_confirm_recommend_left : R.layout.poi_confirm_recommend_right,
                    null);
        }

        ImageView iconImage = (ImageView) ly.findViewById(R.id.recommend_departure_image);
        if (0 != iconRes) {
            iconImage.setImageResource(iconRes);
        }

        TextView nameText = (TextView) ly.findViewById(R.id.recommend_departure_name);
        if (!rightLayout || (poi != null && poi.isBaseInforNotEmpty() && poi.base_info.is_recommend_absorb == 1)) {
            bindNameText(nameText);
        } else {
            nameText.setVisibility(View.GONE);
        }

        Bitmap bitmap = PoiConfirmCommonUtil.captureViewBitmap(ly);
        if (null == bitmap) {
            return;
        }
        // Kept for getWidth, getHeight and getLeft, which describe the marker's box to the
        // arranger.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // marker
        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        options.zIndex(PoiConfirmCommonUtil.getPinSize(6));

        if (rightLayout) {
            if (poi != null && poi.isBaseInforNotEmpty()
                    && poi.base_info.is_recommend_absorb == 1) {
                // Anchor x is the icon centre as a fraction of the bitmap width. The right-hand
                // layout is never mirrored. For example, a 40 px icon in a 200 px bitmap gives
                // 20/200 = 0.1. This has to run after the capture, because
                // getWidth is 0 on a view that was never laid out.
                anchorX = iconImage.getWidth() * 1.0f / 2 / width;
            } else {
                // A hidden name leaves the anchor at the bitmap centre.
                anchorX = 0.5f;
            }
        } else {
            // On the left-hand bubble the fraction is measured from the right edge, so 0.1 becomes
            // 0.9.
            anchorX = iconImage.getWidth() * 1.0f / 2 / width;
            anchorX = direction == 0 ? 1.0f - anchorX : anchorX;
        }
        options.anchor(anchorX, 0.5f);

        if (null != map) {
            marker = map.addMarker("pin_recommend_marker", options);
            if (null != marker) {
                // Clicks on this map marker come back to onMarkerClick on this object.
                marker.setOnMarkerClickListener(this);
                marker.hideInfoWindow();
            }
        }

        // sensing
        if (pendingRedraw) {
            showSensingCircles(position);
        } else {
            hideSensingCircles();
        }
    }

    /**
     * formatTwoLineText reports the line count through the one-element array, so a wrapped name is
     * left-aligned and a single line is centred. Under the en-US locale the name is made INVISIBLE
     * rather than GONE, so it still takes its space in the captured bitmap.
     */
    private void bindNameText(TextView nameText) {
        int[] lineCount = {0};
        nameText.setText(PoiConfirmCommonUtil.formatTwoLineText(displayName, lineCount));
        if (lineCount[0] > 1) {
            nameText.setGravity(Gravity.LEFT);
        } else {
            nameText.setGravity(Gravity.CENTER);
        }

        if (LocaleCodeHolder.getInstance().getLocaleCode().equals("en-US")) {
            nameText.setVisibility(View.INVISIBLE);
        } else {
            nameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the icon with the right-hand layout, with or without the name, and resets the anchor
     * to match. Markers that are undrawn or not visible are left alone, and position and direction
     * are not touched.
     */
    public final void refreshMarkerImage(boolean showName) {
        if (null == marker || !marker.isVisible()) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        View ly = inflater.inflate(R.layout.poi_confirm_recommend_right, null);

        ImageView iconImage = (ImageView) ly.findViewById(R.id.recommend_departure_image);
        if (0 != iconRes) {
            iconImage.setImageResource(iconRes);
        }

        TextView nameText = (TextView) ly.findViewById(R.id.recommend_departure_name);
        if (showName) {
            bindNameText(nameText);
        } else {
            nameText.setVisibility(View.GONE);
        }

        Bitmap bitmap = PoiConfirmCommonUtil.captureViewBitmap(ly);
        if (null == bitmap) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        anchorX = showName ? (iconImage.getWidth() * 1.0f / 2 / width) : 0.5f;
        marker.setIcon(context, BitmapDescriptorFactory.fromBitmap(bitmap));
        marker.setAnchor(anchorX, 0.5f);
    }

    public final boolean isMarkerAdded() {
        return null != marker;
    }

    public final void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public final void setRightLayout(boolean isRightLayout) {
        rightLayout = isRightLayout;
    }

    /**
     * Every path returns true, so the map treats the click as handled. When the camera is already
     * centred exactly on this point the listener is not called, so tapping that marker does
     * nothing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            CameraPosition cp = map.getCameraPosition();
            if (cp != null) {
                LatLng center = cp.target;
                if (center != null) {
                    if (Double.compare(center.latitude, position.latitude) == 0
                            && Double.compare(center.longitude, position.longitude) == 0) {
                        return true;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * With direction 0 the bubble extends left of the point, so its left edge is the point minus
     * the bitmap width: x 500 and width 200 give 300.
     */
    @Override
    public final double getLeft() {
        if (screenPoint == null) {
            return 0.0d;
        }
        return direction == 0
                ? screenPoint.x - width
                : screenPoint.x;
    }

    @Override
    public final double getTop() {
        if (screenPoint == null) {
            return 0.0d;
        }
        return screenPoint.y;
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    public final double getLongitude() {
        return position != null ? position.longitude : 0.0d;
    }

    public final double getLatitude() {
        return position != null ? position.latitude : 0.0d;
    }

    @Override
    public final void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Called after an arranger has set direction. It rebuilds the marker only when the side
     * changed, since the chosen layout and anchor depend on it.
     */
    @Override
    public final void apply() {
        if (renderedDirection != direction) {
            removeMarker();
            drawMarker();

            renderedDirection = direction;
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The argument is not used; only the flag is cleared.
     */
    public final void clearPendingRedraw(boolean animateFromStart) {
        pendingRedraw = false;
    }

    /**
     * Does nothing before a map marker exists.
     */
    public final void setOnTop(boolean isOnTop) {
        if (marker != null) {
            marker.setToTop(isOnTop);
        }
    }

    /**
     * True only for a drawn marker the map reports as visible; findNearestMarkerPoi uses it to
     * skip the others.
     */
    public final boolean isOnScreen() {
        return null != marker && marker.isVisible();
    }

    public interface OnRDMarkClickListener {
        void onClick(RecommendMarker recommendMarker);
    }

}
