/*
 * Draws one recommended departure point as a map marker. Its icon is a bitmap captured from an
 * inflated label layout, and the icon's screen box is exposed through Square so collision code can
 * arrange several such markers. The label extends right of the point when side is 1 and left when
 * side is 0. setSide only records the wanted side, and updateSide rebuilds the marker when it
 * differs from lastSide, the side the current icon was built with. setLatLng must run first, since
 * it fixes the position, projects it to screenPoint and builds the marker; until then getLeft and
 * getTop return 0.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoi;

public class RecommendDepartureMarker implements Map.OnMarkerClickListener, Square {
    private OnRDMarkClickListener clickListener;
    protected float density;
    protected Context context;
    protected LatLng latLng;
    protected Map map;
    protected String name;
    protected Marker marker;
    protected RpcPoi poi;
    protected final float markerMargin;
    /**
     * Screen projection of latLng, set by setLatLng and refreshScreenPoint; getLeft and getTop
     * read it and return 0 while it is null.
     */
    protected PointF screenPoint;
    /**
     * Pixel size of the captured bitmap, set in addMarker and left at 0 while no bitmap has been
     * made.
     */
    protected float markerWidth;
    protected float markerHeight;
    protected boolean active;
    protected boolean enabled;
    protected boolean selected;
    /**
     * 0 puts the label left of the point and 1, the default, puts it right; it picks the layout,
     * the anchor flip and the getLeft formula.
     */
    protected int side;
    /**
     * Side the current icon was built with; updateSide compares the requested side against it.
     */
    protected int lastSide;
    protected float anchorX;
    protected DepartureSensingCircles sensingCircles;
    /**
     * When true, addMarker starts sensing circles after building the icon; otherwise it stops any
     * that run.
     */
    protected boolean sensingPending;

    @Override
    public int compareTo(Object other) {
        return this.compareByLeft((Square) other);
    }

    public interface OnRDMarkClickListener {
        void onClick(RecommendDepartureMarker marker);
    }

    public RecommendDepartureMarker(Context context, Map map) {
        super();
        this.markerMargin = 6f;
        this.screenPoint = null;
        this.markerWidth = 0f;
        this.markerHeight = 0f;
        this.enabled = true;
        this.anchorX = 0f;
        this.sensingPending = false;
        this.context = context;
        this.map = map;
        this.active = true;
        this.side = 1;
        this.lastSide = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final void setLatLng(double latitude, double longitude) {
        this.latLng = new LatLng(latitude, longitude);
        if (this.map == null) {
            // Without a map there is no projection, so the point sits at (0,0).
            this.screenPoint = new PointF();
        } else {
            this.screenPoint = this.map.getProjection().toScreenLocation(this.latLng);
        }

        if (this.marker == null) {
            this.addMarker();
        } else {
            this.marker.setPosition(this.latLng);
        }

        // The marker was just built or moved with the current side, so lastSide catches up and a
        // later updateSide rebuilds only if setSide changes the side again.
        this.lastSide = this.side;
        // Counted as a show on every call, including plain position moves.
        DepartureTrack.trackRecommendShow(this.getPoi());
    }

    /**
     * Recomputes screenPoint from the map's current projection so getLeft and getTop match the
     * present screen; does nothing before setLatLng.
     */
    public final void refreshScreenPoint() {
        if (this.latLng != null) {
            this.screenPoint = this.map.getProjection().toScreenLocation(this.latLng);
        }
    }

    public final void showSensingCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // Stops the previous instance so only one set of circles is tracked and can later be
        // hidden.
        this.hideSensingCircles();
        this.sensingCircles = new DepartureSensingCircles(this.context, this.map);
        this.sensingCircles.start(latLng);
    }

    public final void showCircle() {
        if (this.latLng == null) {
            return;
        }

        // This set of circles is not stored in sensingCircles, so hideSensingCircles and
        // removeMarker never stop it.
        DepartureSensingCircles circles = new DepartureSensingCircles(this.context, this.map, R.color.mappoiselect_departure_sensing_circle, DepartureSensingCircles.DEFAULT_RADIUS, 48f);
        circles.startTransient(this.latLng);
    }

    public final void hideSensingCircles() {
        if (this.sensingCircles != null && this.sensingCircles.isRunning()) {
            this.sensingCircles.stop();
        }

        this.sensingCircles = null;
    }

    public final void setClickListener(OnRDMarkClickListener onRDMarkClickListener) {
        this.clickListener = onRDMarkClickListener;
    }

    @Override
    public final int getSide() {
        return this.side;
    }

    public final void removeMarker() {
        if (this.marker != null) {
            if (this.map != null) {
                this.map.removeMarker(this.marker);
            }

            // Cleared even without a map, so hasMarker turns false and the next addMarker builds a
            // fresh marker.
            this.marker = null;
        }

        this.hideSensingCircles();
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** Same as getPoi. */
    public final RpcPoi getAddress() {
        return getPoi();
    }

    public final RpcPoi getPoi() {
        return this.poi;
    }

    public final void setPoi(RpcPoi poi) {
        this.poi = poi;
    }

    private void addMarker() {
        // Side 0 uses the left-extending layout, and any other value uses the right one.
        boolean left = this.side == 0;
        View view = LayoutInflater.from(this.context).inflate(left ? R.layout
                .mappoiselect_v_recommend_departure_left : R.layout
                .mappoiselect_v_recommend_departure_right, null);
        ImageView recommendDepartureImage = (ImageView) view.findViewById(R.id
                .recommend_departure_image);
        TextView recommendDepartureName = (TextView) view.findViewById(R.id.recommend_departure_name);
        // splitForTwoLines gives null for an empty name, a two-element array flagged "y" when it
        // already inserted the line break, or a one-element array that is shown at a fixed 94dp
        // width so the TextView wraps it.
        if(DepartureApollo.useTwoLineTextRule()){
            String[] tempArray = RecommendMarkerTextRules.splitForTwoLines(this.name);
            if(tempArray==null){
                recommendDepartureName.setText("");
            } else {
                if(tempArray.length!=1&&tempArray[1].equals("y")){
                    recommendDepartureName.setText(tempArray[0]);
                }else{
                    recommendDepartureName.setWidth(DimenUtil.dip2px(recommendDepartureName.getContext(), 94f));
                    recommendDepartureName.setText(tempArray[0]);
                }
                recommendDepartureName.setGravity(Gravity.LEFT);
            }
        }else {
            // wrapText reports the line count through this one-slot array; the count stays 0 for
            // names of nine characters or fewer.
            int[] lineCount = {0};
            recommendDepartureName.setText(RecommendMarkerTextRules.wrapText(name, lineCount));
            if (lineCount[0] > 1) {
                recommendDepartureName.setGravity(Gravity.LEFT);
            } else {
                recommendDepartureName.setGravity(Gravity.CENTER);
            }
        }

        // INVISIBLE still takes up layout space, so the captured bitmap keeps the same size for
        // en-US and only the text is hidden.
        if (LocaleCodeHolder.getInstance().getLocaleCode().equals("en-US")) {
            recommendDepartureName.setVisibility(View.INVISIBLE);
        } else {
            recommendDepartureName.setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = DepartureUtil.captureViewBitmap(view);
        // If the view cannot be captured, no marker is added and width and height keep their
        // earlier values.
        if (bitmap == null) {
            return;
        } else {
            this.markerWidth = bitmap.getWidth();
            this.markerHeight = bitmap.getHeight();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.draggable(false);
            markerOptions.position(this.latLng).icon(BitmapDescriptorFactory.a(bitmap));
            markerOptions.zIndex(ZIndexUtil.getZIndex(6));
            // The anchor is a fraction of the bitmap, 6dp in from the edge where the point sits
            // and 7.2dp down. With density 2 and a 200px-wide icon, anchorX is 12/200 = 0.06, or
            // 0.94 for side 0, where the point sits at the right edge.
            this.anchorX = 6 * this.density / this.markerWidth;
            float anchorY = 7.2f * this.density / this.markerHeight;
            if (this.side == 0) {
                this.anchorX = 1 - this.anchorX;
            }
            markerOptions.anchor(this.anchorX, anchorY);
            if (this.map != null) {
                this.marker = this.map.addMarker("recommend_marker_tag", markerOptions);
                if (this.marker != null) {
                    // Registers this object, so taps on the icon reach onMarkerClick.
                    this.marker.setOnClickListener(this);
                    this.marker.hideInfoWindow();
                }

            }
            if (this.sensingPending) {
                this.showSensingCircles(this.latLng);
            } else {
                this.hideSensingCircles();
            }
            return;
        }
    }

    public final boolean hasMarker() {
        return this.marker != null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (this.map != null) {
            CameraPosition cameraPosition = this.map.getCameraPosition();
            if (cameraPosition != null) {
                LatLng target = cameraPosition.target;
                if (target != null) {
                    // The comparison is exact, so a tap on the marker the camera is already
                    // centred on is consumed without notifying the listener or tracking.
                    if (!(Double.compare(target.latitude, this.latLng.latitude) == 0 && Double.compare(target.longitude, this.latLng.longitude) == 0)) {
                        if (this.clickListener != null) {
                            this.clickListener.onClick(this);
                        }

                        DepartureTrack.trackRecommendClick(this.getPoi());
                    }

                    return true;
                }
            }
        }

        // Every path returns true, consuming the click whether or not the listener was called.
        return true;
    }

    @Override
    public final double getLeft() {
        if (this.screenPoint == null) {
            return 0.0;
        } else {
            // Example: screen x 300 and width 120 give a left of 180 for side 0 and 300 for side
            // 1. The value changes as soon as setSide runs, before the icon is rebuilt.
            return this.side == 0 ? (double) (this.screenPoint.x - this.markerWidth) : (double) this.screenPoint.x;
        }
    }

    @Override
    public final double getTop() {
        return this.screenPoint == null ? 0.0 : (double) this.screenPoint.y;
    }

    @Override
    public final float getWidth() {
        return this.markerWidth;
    }

    @Override
    public final float getHeight() {
        return this.markerHeight;
    }

    public final double getLongitude() {
        return this.latLng != null ? this.latLng.longitude : 0.0;
    }

    public final double getLatitude() {
        return this.latLng != null ? this.latLng.latitude : 0.0;
    }

    @Override
    public final void setSide(int side) {
        this.side = side;
    }

    @Override
    public final void updateSide() {
        // removeMarker also stops the sensing circles, and addMarker restarts them if
        // sensingPending is set.
        if (this.lastSide != this.side) {
            this.removeMarker();
            this.addMarker();
            this.lastSide = this.side;
        }
    }

    /**
     * Orders by left edge. Itself, null or a Square that is not a RecommendDepartureMarker
     * compares as 0.
     */
    private int compareByLeft(Square square) {
        if (this != square && square != null && square instanceof RecommendDepartureMarker) {
            return Double.compare(this.getLeft(), square.getLeft());
        } else {
            return 0;
        }
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSensingPending(boolean pending) {
        this.sensingPending = pending;
    }

    public final void setTopmost(boolean topmost) {
        if (this.marker != null) {
            this.marker.setToTop(topmost);
        }

    }

    public final Rect getBounds() {
        // Null while no marker exists.
        return this.marker != null ? this.marker.getScreenRect() :
                null;
    }
}
