/*
 * Keeps the recommended-pickup markers on the map in step with a list of addresses, and picks the
 * address nearest a given map point. refreshMarkers drops markers whose address has left the list
 * and creates markers for new addresses that pass the product filter. It then refreshes each
 * marker's screen point, ripple rings and selected flag, and passes the markers to SquareHelper
 * with the screen width. findNearestAddress uses the same product filter plus a pixel-distance
 * threshold, and stores its answer in selectedAddress. Both methods give up below camera zoom 15.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.DepartureLocationStore;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.Square;
import com.didi.sdk.map.mapbusiness.departure.recommend.util.SquareHelper;
import com.didi.sdk.map.mapbusiness.departure.util.DepartureUtil;
import com.didi.sdk.map.mapbusiness.departure.util.LatLngUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecommendDepartureController 推荐起点控制器，负责推荐起点标记的构建与筛选。
 */
public class RecommendDepartureController {
  private Context context;
  private Map map;
  private DepartureParam param;
  // 当前推荐起点是否处于激活状态
  private boolean active;
  // 当前选中的地址
  private Address selectedAddress;

  // 推荐起点标记点
  private List<RecommendDepartureMarker> markers;

  public final void refreshMarkers(List<Address> addresses, RecommendDepartureMarker.OnRDMarkClickListener clickListener) {
    if (CollectionUtil.b(addresses)) {
      clearMarkers();
      return;
    }

    // zoom 不满足则设置当前选中的为上车点
    if (map.getCameraPosition().zoom < 15) {
      addresses.clear();
      DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
      // 只保留当前起点对应的地址
      if (departureAddress != null && departureAddress.isRecommendPoi() && departureAddress.getAddress() != null) {
        addresses.add(departureAddress.getAddress());
      }
    }

    // The explicit iterator lets markers be dropped while walking the list. Each dropped marker is
    // also taken off the map.
    for (Iterator iterator = markers.iterator(); iterator.hasNext(); ) {
      RecommendDepartureMarker recommendDepartureMarker = (RecommendDepartureMarker) iterator.next();
      if (recommendDepartureMarker != null) {
        if (!DepartureUtil.containsLocation(addresses, recommendDepartureMarker.getAddress())) {
          iterator.remove();
          recommendDepartureMarker.removeMarker();
        }
      }
    }

    // Rings play only when the store asks for them and no marker sits at the camera target. So
    // when the camera rests on a marker, no marker gets a ring.
    boolean hasRipple = DepartureLocationStore.getInstance().hasRecomRipple();
    final RecommendDepartureMarker selectedMarker = findMarkerAt(map.getCameraPosition().target);
    if (selectedMarker != null) {
      hasRipple = false;
    }
    LatLng selectedPosition = null;
    if (map != null && map.getCameraPosition() != null) {
      selectedPosition = map.getCameraPosition().target;
    }

    final LatLng finalSelectedPosition = selectedPosition;
    // An address already covered by a marker is skipped, so repeated refreshes with the same list
    // add no duplicates.
    for (Address address : addresses) {
      if (!DepartureUtil.containsMarkerLocation(markers, address)) {
        String bizId = param == null ? null : param.bizId + "";
        if (matchesBizProduct(address, bizId)) {
          RecommendDepartureMarker recommendMarker = new RecommendDepartureMarker(param);
          recommendMarker.setAddress(address);
          recommendMarker.setName(address.getDisplayName());
          recommendMarker.setClickListener(clickListener);
          recommendMarker.setShowSensing(hasRipple);
          recommendMarker.setPosition(address.getLatitude(), address.getLongitude());
          markers.add(recommendMarker);
        }
      }
    }

    if (!CollectionUtil.b(markers)) {
      List<Square> squares = new ArrayList<>();
      for (RecommendDepartureMarker recommendMarker : markers) {
        // A marker with no map marker, because it was removed or its bitmap failed, is added again
        // by setting its position.
        if (!recommendMarker.isShown()) {
          recommendMarker.setShowSensing(hasRipple);
          recommendMarker.setPosition(recommendMarker.getLatitude(), recommendMarker.getLongitude());
        }
        recommendMarker.updateScreenPoint();
        if (hasRipple) {
          recommendMarker.showSensingCircles(new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude()));
        } else {
          recommendMarker.stopSensingCircles();
        }
        // Only a marker nearly at the camera target is marked selected; every other marker has its
        // flag cleared.
        boolean isSelected = LatLngUtil.isNearlyEqual(finalSelectedPosition,
                new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude()));
        recommendMarker.setSelected(isSelected);
        squares.add(recommendMarker);
      }

      int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      SquareHelper.layoutSquares(squares, screenWidth);
    }
  }

  /**
   * Without a biz id nothing matches, so with a null param no address gets a marker. showProduct
   * holds ';'-separated ids compared whole: "258;260" matches bizId "260" but not "26".
   */
  private boolean matchesBizProduct(Address address, String bizId) {
    if (address == null) {
      return false;
    }

    if (TextUtils.isEmpty(bizId)) {
      return false;
    }

    String productIds = address.showProduct;
    if (TextUtil.a(productIds)) {
      return true;
    }

    String[] showProductIds = productIds.split(";");
    if (CollectionUtil.isEmpty(showProductIds)) {
      return true;
    }

    boolean match = false;
    for (String productId : showProductIds) {
      if (bizId.equals(productId)) {
        match = true;
        break;
      }
    }

    return match;
  }

  /**
   * Takes each map marker and its rings off the map before emptying the list.
   */
  private void clearMarkers() {
    if (CollectionUtil.b(markers)) {
      return;
    }

    for (RecommendDepartureMarker marker : markers) {
      if (marker != null) {
        marker.removeMarker();
      }
    }

    markers.clear();
  }

  /**
   * Returns null and forgets the previous selection when inactive or below zoom 15. Otherwise it
   * keeps the matching address with the smallest pixel distance to center that is also within the
   * threshold. The strict comparison means a tie keeps the earlier address.
   */
  public final Address findNearestAddress(LatLng center, List<Address> addresses) {
    if (!active || CollectionUtil.b(addresses) || map.getCameraPosition().zoom < 15) {
      selectedAddress = null;
      return null;
    }

    String bizId = param == null ? null : Integer.toString(param.bizId);
    Address nearestAddr = null;
    double distance, shortestDistance = Double.MAX_VALUE;
    for (Address addr : addresses) {
      if (!matchesBizProduct(addr, bizId)) {
        continue;
      }

      distance = pixelDistance(new LatLng(addr.getLatitude(), addr.getLongitude()), center);
      if (isWithinThreshold(distance) && distance < shortestDistance) {
        nearestAddr = addr;
        shortestDistance = distance;
      }
    }

    selectedAddress = nearestAddr;
    return nearestAddr;
  }

  /**
   * 当前推荐起点是否处于激活状态
   */
  public final boolean getActive() { return this.active; }

  /**
   * 经纬度转像素点距离
   */
  private double pixelDistance(LatLng point1, LatLng point2) {
    // A result of -1 means no projection; isWithinThreshold rejects negatives, so no address is
    // picked in that case.
    Projection projection = map.getProjection();
    if (projection == null) {
      return -1;
    }

    PointF pixel1 = projection.toScreenLocation(point1);
    PointF pixel2 = projection.toScreenLocation(point2);
    // Straight-line distance in screen pixels: points (0,0) and (30,40) give 50.
    return Math.sqrt(Math.pow(Math.abs(pixel1.x - pixel2.x), 2)
                   + Math.pow(Math.abs(pixel1.y - pixel2.y), 2));
  }

  /**
   * The distance divided by the value WindowUtil.b returns must be at most 0.05. If that value is
   * 1080, distances up to 54 pixels pass.
   */
  private boolean isWithinThreshold(double d) {
    if (d < 0) {
      return false;
    }

    final double MAX_PERCENT = 0.05f; // 5% threshold
    double len = d / WindowUtil.b(context);
    return len <= MAX_PERCENT;
  }

  /**
   * Only markers that are on the map have their rings stopped.
   */
  public final void clearSensingCircles() {
    if (CollectionUtil.b(markers)) {
      return;
    }

    for (RecommendDepartureMarker marker : markers) {
      if (marker.isShown()) {
        marker.stopSensingCircles();
      }
    }
  }

  /**
   * Returns the first marker in list order whose position nearly equals the point.
   */
  public final RecommendDepartureMarker findMarkerAt(LatLng clickPoint) {
    if (clickPoint == null || CollectionUtil.b(markers)) {
      return null;
    }

    for (RecommendDepartureMarker marker : markers) {
      LatLng pos = new LatLng(marker.getLatitude(), marker.getLongitude());
      if (LatLngUtil.isNearlyEqual(clickPoint, pos)) {
        return marker;
      }
    }

    return null;
  }

  /**
   * The flash plays only for a marker that is currently on the map.
   */
  public final void showSensingAt(LatLng latLng) {
    RecommendDepartureMarker marker = findMarkerAt(latLng);
    if (marker != null && marker.isShown()) {
      marker.playSensingFlash();
    }
  }
}
