/*
 * Shows one recommended-pickup marker on the map. It renders a name bubble from a left- or
 * right-hand layout into a bitmap, adds it at its position and reports clicks through
 * OnRDMarkClickListener. As a Square it exposes a screen box (left-edge x, y, bitmap width and
 * height) and a side. setSide stores a new side, and applySide rebuilds the marker only when that
 * side differs from the one last drawn. It also owns an optional DepartureSensingCircles ring,
 * started when the marker is added with showSensing set and stopped whenever the marker is
 * removed.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mapbusiness.departure.util.ZIndexUtil;
import com.zenvinia.rider.R;

public class RecommendDepartureMarker implements Map.OnMarkerClickListener,
        Square {

  public interface OnRDMarkClickListener {
      void onClick(RecommendDepartureMarker marker);
  }

  private String name;
  private Context context;
  private Map map;
  private DepartureParam param;
  protected Marker marker;
  private Address address;
  private PointF screenPoint;
  private LatLng position;
  private int side;
  private int lastSide;
  private float width;
  private float height;
  private final float anchorPadding = 4.0f;
  private OnRDMarkClickListener clickListener;
  private boolean pending;
  private float anchorX;
  private float density;
  private boolean selected;
  private boolean showSensing;
  private DepartureSensingCircles sensingCircles;

  /**
   * param must be non-null because its context and map are read here. The marker starts on side 1,
   * the right-hand layout.
   */
  public RecommendDepartureMarker(DepartureParam param) {
    screenPoint = null;
    width = 0;
    height = 0;
    pending = true;
    anchorX = 0;
    showSensing = false;
    this.param = param;
    this.context = param.getContext().getApplicationContext();
    this.map = param.getMap();
    side = 1;
    lastSide = 1;
    density = context.getResources().getDisplayMetrics().density;
  }

  public final void setPosition(double lat, double lng) {
    position = new LatLng(lat, lng);

    // Without a map the screen point stays at the origin.
    if (map == null) {
      screenPoint = new PointF();
    } else {
      screenPoint = map.getProjection().toScreenLocation(position);
    }
    // The first call adds the map marker; later calls only move it.
    if (marker == null) {
      addMarkerToMap();
    } else {
      marker.setPosition(position);
    }

    // Records the side now drawn, so applySide skips a rebuild until setSide changes it.
    lastSide = side;
    DepartureTrack.trackRecommendSwitch(getAddress());
  }

  public final void updateScreenPoint() {
    if (position == null) {
      return;
    }

    // Recomputes the screen point from the stored position so getX and getY follow the current
    // camera.
    screenPoint = map.getProjection().toScreenLocation(position);
  }

  /**
   * 呼吸灯背景
   */
  public final void showSensingCircles(LatLng latLng) {
    if (latLng == null) {
      return;
    }

    // Any running ring is stopped before a new one replaces it, so a marker has at most one ring.
    stopSensingCircles();
    sensingCircles = new DepartureSensingCircles(context, param);
    sensingCircles.showAt(latLng);
  }

  public final void playSensingFlash() {
    if (position == null) {
      return;
    }

    // The flash instance is not kept; it stops itself after fadeDelay. Passing fadeDelay (800) as
    // the radius gives 16 frames, with a stroke of 48 dp.
    new DepartureSensingCircles(context, param, R.color.mapbusiness_departure_sensing_circle,
            DepartureSensingCircles.fadeDelay, 48f).showTransientAt(position);
  }

  public final void stopSensingCircles() {
    if (sensingCircles != null && sensingCircles.isRunning()) {
      sensingCircles.stop();
    }
    // The reference is dropped even when the ring was not running.
    sensingCircles = null;
  }

  public final void setClickListener(OnRDMarkClickListener listener) {
    clickListener = listener;
  }

  /**
   * 标记朝向，0 时使用左侧布局
   */
  @Override
  public final int getSide() {
    return side;
  }

  /**
   * After this isShown is false and any ring is stopped; a later setPosition adds the marker
   * again.
   */
  public final void removeMarker() {
    if (marker != null) {
      if (param != null && param.getMap() != null) {
        param.getMap().removeMarker(marker);
      }

      marker = null;
    }

    stopSensingCircles();
  }

  public final void setName(String n) {
    name = n;
  } 

  public final Address getAddress() {
    return this.address;
  }

  public final void setAddress(Address address) {
    this.address = address;
  }

  private void addMarkerToMap() {
    // 决定使用布局
    boolean left = false;
    if (side == 0) {
      left = true;
    }
    int layoutId;
    if (left) {
      layoutId = R.layout.mapbusiness_v_recommend_departure_left;
    } else {
      layoutId = R.layout.mapbusiness_v_recommend_departure_right;
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    View markerView = inflater.inflate(layoutId, null);

    // 构造展示对象
    TextView textView = (TextView) markerView.findViewById(R.id.recommend_departure_name);
    ImageView imageView = (ImageView) markerView.findViewById(R.id.recommend_departure_image);
    // A one-element array serves as an out-parameter that wrapMarkerText fills with the line
    // count. Multi-line text is left-aligned and single-line text is centered.
    int expectedLines[] = {0};
    String str = name;
    String text = RecommendMarkerTextRules.wrapMarkerText(str, expectedLines);
    textView.setText(text);
    if (expectedLines[0] > 1) {
      textView.setGravity(Gravity.LEFT);
    } else {
      textView.setGravity(Gravity.CENTER);
    }

    Bitmap bmp = renderToBitmap(markerView);
    // If rendering fails, no marker is added, so isShown stays false and width and height keep
    // their previous values.
    if (bmp == null) {
      return;
    }

    width = bmp.getWidth();
    height = bmp.getHeight();
    MarkerOptions options = new MarkerOptions();
    options.position(this.position).icon(BitmapDescriptorFactory.fromBitmap(bmp));

    options.zIndex(ZIndexUtil.getZIndex(6));

    // The anchors are fractions of the bitmap. With density 3 and width 300, anchorX is 0.04, a
    // point 12 px in from the left edge. On side 0 it becomes 0.96, 12 px in from the right edge.
    // anchorY is density*7.2/height.
    anchorX = density * anchorPadding / width;
    float anchorY = density * 7.2f / height;

    if (side == 0) {
      anchorX = 1 - anchorX;
    }
    options.anchor(anchorX, anchorY);

    if (map != null) {
      marker = map.addMarker(options);
      if (marker != null) {
        marker.setOnMarkerClickListener(this);
        marker.hideInfoWindow();
      }
    }

    // The ring follows showSensing every time the marker is added, including the rebuilds done by
    // applySide.
    if (showSensing) {
      showSensingCircles(position);
    } else {
      stopSensingCircles();
    }
  }

  public final boolean isShown() {
    return marker != null;
  }

  private static Bitmap renderToBitmap(View v) {
    if (v == null) {
      return null;
    }

    v.setDrawingCacheEnabled(true);
    v.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
    // makeMeasureSpec(0, 0) is an UNSPECIFIED spec, so the view measures at its natural size. It
    // must be laid out at that size before the drawing cache holds a bitmap.
    v.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    v.buildDrawingCache();

    return v.getDrawingCache();
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Always returns true, so the click is consumed. The listener and tracking are skipped when
    // the camera target exactly equals the marker position.
    if (map == null) {
      return true;
    }

    CameraPosition cameraPosition = map.getCameraPosition();
    if (cameraPosition == null) {
      return true;
    }

    LatLng target = cameraPosition.target;
    if (target == null) {
      return true;
    }

    double camLat = target.latitude;
    double camLng = target.longitude;
    if (Double.compare(camLat, position.latitude) == 0
            && Double.compare(camLng, position.longitude) == 0) {
      return true;
    }

    if (clickListener != null) {
      clickListener.onClick(this);
    }
    DepartureTrack.trackClick(getAddress());

    return true;
  }

  /**
   * 为实现面接口重写
   * 返回标记左边缘的屏幕 x 坐标
   */
  @Override
  public final double getX() {
    // On side 0 the box extends left of the screen point by the bitmap width, because that layout
    // is anchored near its right edge.
    if (screenPoint == null) {
      return 0;
    }

    if (side == 0) {
      return screenPoint.x - width;
    } else {
      return screenPoint.x;
    }
  }

  /**
   * 为实现面接口重写
   */
  @Override
  public final double getY() {
    if (screenPoint == null) {
      return 0;
    }

    return screenPoint.y;
  }

  /**
   * 为实现面接口重写
   */
  @Override
  public final float getWidth() {
    return width;
  }

  /**
   * 为实现面接口重写
   */
  @Override
  public final float getHeight() {
    return height;
  }

  public final double getLongitude() {
    return position != null ? position.longitude : 0;
  }

  public final double getLatitude() {
    return position != null ? position.latitude : 0;
  }

  /**
   * 为实现面接口重写
   */
  @Override
  public final void setSide(int side) {
    this.side = side;
  }

  /**
   * 为实现面接口重写，这里对side变化进行marker同步更新
   */
  @Override
  public final void applySide() {
    // Rebuilds only when the side has changed. removeMarker stops the ring, and addMarkerToMap
    // restarts it if showSensing is set.
    if (lastSide == side) {
      return;
    }

    removeMarker();
    addMarkerToMap();
    lastSide = side;
  }

  /**
   * 排序接口重写
   */
  @Override
  public int compareTo(Object o) {
    return compareByX((Square) o);
  }

  private int compareByX(Square marker) {
    // Compares by x only against another RecommendDepartureMarker; the marker itself, null or any
    // other Square compares equal (0).
    if (this != marker && marker != null && marker instanceof RecommendDepartureMarker) {
      return Double.compare(this.getX(), marker.getX());
    }

    return 0;
  }

  public final boolean isSelected() {
    return this.selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final void setShowSensing(boolean showSensing) {
    this.showSensing = showSensing;
  }
}
