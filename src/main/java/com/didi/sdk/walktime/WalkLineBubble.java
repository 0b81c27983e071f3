/*
 * Shows one walking-time bubble on the map for a walking route, as a collision marker carrying
 * four corner-anchored image variants. updateWalkingBubble is the entry point: it first removes
 * the current bubble, then uses the guide info and ETA to decide whether to show a new one, where
 * to put it, and which number and more/less flags to draw. For station points the bubble shows
 * only during a 60-second window that the first such update starts. destroy clears the marker and
 * the window and cancels pending handler tasks.
 */
package com.didi.sdk.walktime;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.walknavigationline.R;
import com.didi.sdk.walknavigationline.util.CommonUtil;
import com.didi.sdk.walknavigationline.util.OmegaTackUtil;
import com.didi.sdk.walknavigationline.util.WalkNavigationLineLogUtil;

import java.util.List;

public class WalkLineBubble {

  public Context mContext;
  public Map mMap;
  /**
   * The bubble currently on the map, or null; updateWalkingBubble removes it before adding a
   * replacement.
   */
  public CollisionMarker mMarker = null;
  /**
   * Start time of the station display window; 0 means no window has started, and only destroy sets
   * it back to 0.
   */
  public long lastUpdateTime = 0L;
  /**
   * Set by the delayed task when the 60-second window ends; after that, station updates add no
   * bubble until destroy allows a new window.
   */
  public boolean isExpired = false;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public CollisionGroup mCollisionGroup = null;

  /**
   * The collision group is created once here, and each bubble is added to it.
   */
  public WalkLineBubble(Context context, Map map) {
    this.mContext = context;
    this.mMap = map;
    CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
    collisionGroupOption.setUseDefaultCollisionEngine(true);

    mCollisionGroup = mMap.addCollisionGroup(collisionGroupOption);
  }

  public void updateWalkingBubble(List<LatLng> latLngList, int distance,
                           int etaSeconds, int etaMinutes, WalkingGuideInfo walkingGuideInfo){
    WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble distance: " +
            distance + " etaS: " + etaSeconds + " etaMinute: " + etaMinutes +
            " walkingGuideInfo: " + walkingGuideInfo);
    removeWalkLineBubble();
    if (walkingGuideInfo == null || !walkingGuideInfo.isShowWalkingBubble()){
      WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble walkingGuideInfo is null or isNotShow walkingBubble...");
      return;
    }
    // An ETA of 90 seconds or less shows no bubble at all.
    if (etaSeconds <= 90) {
      WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble walkingGuideInfo is <= 90s");
      return;
    }
    if (latLngList == null || latLngList.size() <= 0) {
      return;
    }
    LatLng latLng = null;
    // Picks the route midpoint: for an odd count, the middle element, such as index 2 of 5 points;
    // for an even count, the average of the two middle points, such as indices 1 and 2 of 4.
    if (latLngList.size() % 2 == 1) {
      latLng = latLngList.get(latLngList.size() / 2);
    } else {
      if (latLngList.size() / 2 > 0){
        LatLng nextPoint = latLngList.get(latLngList.size() / 2);
        LatLng perPoint = latLngList.get(latLngList.size() / 2 - 1);
        latLng = new LatLng((nextPoint.latitude + perPoint.latitude)/2, (nextPoint.longitude + perPoint.longitude) / 2);
      }
    }

    if (latLng == null) {
      WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble latLng is Null and return!!!");
      return;
    }

    if (walkingGuideInfo.isStation()) {
      WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble is station addWalkLineBubble latLng: " + latLng);

      // The first station update starts the window and schedules the bubble's removal 60 seconds
      // later; later updates inside the window do not reschedule it.
      if (lastUpdateTime == 0L){
        isExpired = false;
        lastUpdateTime = System.currentTimeMillis();

        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble handler.postDelayed and removeWalkLineBubble...");
            isExpired = true;
            removeWalkLineBubble();
          }
        }, 60 * 1000L);
      }


      // Inside the window the bubble shows the guide info's own eta rather than the computed
      // minutes. Once the window has passed, the bubble is removed and all pending handler tasks
      // are cancelled.
      if (System.currentTimeMillis() - lastUpdateTime < 60 * 1000L && !isExpired){
        WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble currentUpdateTime less time...");
        addBubbleAt(latLng, walkingGuideInfo.eta, false, false);
      } else {
        WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble currentUpdateTime over time...");
        removeWalkLineBubble();
        handler.removeCallbacksAndMessages(null);
      }
    } else {
      WalkNavigationLineLogUtil.i("WalkNavigationController updateWalkingBubble is not station addWalkLineBubble latLng: " + latLng);

      // Non-station labels: above 5 minutes the bubble shows 5 with the more flag; under 60
      // seconds it shows 1 with the less flag; otherwise it shows etaMinutes. For example,
      // etaMinutes 8 draws 5 with more.
      if (etaMinutes > 5) {
        // Lists of one or two points use the averaged midpoint computed above; three or more use
        // the middle element without averaging, so 4 points give index 2.
        if (latLngList.size() < 3) {
          addBubbleAt(latLng, 5, true, false);
        } else {
          addBubbleAtMiddle(latLngList, 5, true, false);
        }

      } else {
        if (etaSeconds < 60) {
          if (latLngList.size() < 3) {
            addBubbleAt(latLng, 1, false, true);
          } else {
            addBubbleAtMiddle(latLngList, 1, false, true);
          }
        } else {
          if (latLngList.size() < 3) {
            addBubbleAt(latLng, etaMinutes, false, false);
          } else {
            addBubbleAtMiddle(latLngList, etaMinutes, false, false);
          }
        }

      }
    }

  }

  /**
   * Returns without adding anything when there is no context or map. Otherwise it sets 2D, flat
   * rendering, priority 390 and z-index 790, then adds four images whose anchors are different
   * corners, so each one extends up-left, up-right, down-left or down-right of the point.
   */
  public final void addBubble(final CollisionMarkerOption markerOptions, int eta, boolean moreTvVisible, boolean lessTvVisible) {
    if (this.mContext == null || this.mMap == null) {
      return;
    }
    markerOptions.setBoIs3D(false);
    markerOptions.setmFlat(true);
    markerOptions.setPriority(390);

    markerOptions.setzIndex(790.0F);

    WalkTimeBubbleView leftUp = new WalkTimeBubbleView(mContext);
    leftUp.setMoreTvVisible(moreTvVisible);
    leftUp.setLessTvVisible(lessTvVisible);
    leftUp.setBgResId(R.drawable.walk_bubble_up_left);
    leftUp.setTime(String.valueOf(eta));
    Bitmap leftUpBitmap = CommonUtil.Companion.convertViewToBitmap(leftUp);
    markerOptions.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(leftUpBitmap), 1.0F, 1.0F));

    WalkTimeBubbleView rightUp = new WalkTimeBubbleView(mContext);
    rightUp.setMoreTvVisible(moreTvVisible);
    rightUp.setLessTvVisible(lessTvVisible);
    rightUp.setBgResId(R.drawable.walk_bubble_up_right);
    rightUp.setTime(String.valueOf(eta));
    Bitmap rightUpBitmap = CommonUtil.Companion.convertViewToBitmap(rightUp);
    markerOptions.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(rightUpBitmap), 0.0F, 1.0F));

    WalkTimeBubbleView leftDown = new WalkTimeBubbleView(mContext);
    leftDown.setMoreTvVisible(moreTvVisible);
    leftDown.setLessTvVisible(lessTvVisible);
    leftDown.setBgResId(R.drawable.walk_bubble_down_left);
    leftDown.setTime(String.valueOf(eta));
    Bitmap leftDownBitmap = CommonUtil.Companion.convertViewToBitmap(leftDown);
    markerOptions.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(leftDownBitmap), 1.0F, 0.0F));

    WalkTimeBubbleView rightDown = new WalkTimeBubbleView(mContext);
    rightDown.setMoreTvVisible(moreTvVisible);
    rightDown.setLessTvVisible(lessTvVisible);
    rightDown.setBgResId(R.drawable.walk_bubble_down_right);
    rightDown.setTime(String.valueOf(eta));
    Bitmap rightDownBitmap = CommonUtil.Companion.convertViewToBitmap(rightDown);
    markerOptions.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(rightDownBitmap), 0.0F, 0.0F));

    // The show event is recorded before the collision group null check, so it is logged even when
    // no marker is added.
    OmegaTackUtil.INSTANCE.map_pt_walkguidedbubble_sw();

    if (mCollisionGroup != null) {
      mMarker = mCollisionGroup.addCollisionOverlay(markerOptions);
      // A tap records a click event; both overloads return false.
      mMarker.setOnClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {
        @Override
        public boolean onMarkerClick() {
          OmegaTackUtil.INSTANCE.map_pt_walkguidedbubble_ck();
          return false;
        }

        @Override
        public boolean onMarkerClick(float v, float v1) {
          return false;
        }
      });
    }


  }

  public final void addBubbleAt(LatLng latLng, int eta, boolean moreTvVisible, boolean lessTvVisible){
    CollisionMarkerOption markerOptions = new CollisionMarkerOption(latLng);
    markerOptions.setType(2);
    addBubble(markerOptions, eta, moreTvVisible, lessTvVisible);
  }

  /**
   * Takes the element at size/2 without averaging, so an even count uses the upper of the two
   * middle points.
   */
  public final void addBubbleAtMiddle(List<LatLng> latLngList, int eta, boolean moreTvVisible, boolean lessTvVisible){
    if (CollectionUtil.isEmpty(latLngList)) {
      return;
    }
    LatLng latLng = latLngList.get(latLngList.size() / 2);
    CollisionMarkerOption markerOptions = new CollisionMarkerOption(latLng);
    markerOptions.setType(2);
    addBubble(markerOptions, eta, moreTvVisible, lessTvVisible);
  }

  /**
   * Resetting lastUpdateTime lets the next station update start a fresh 60-second window, and
   * removing the callbacks cancels any pending expiry task.
   */
  public void destroy(){
    removeWalkLineBubble();

    lastUpdateTime = 0L;

    handler.removeCallbacksAndMessages(null);
  }

  public void removeWalkLineBubble() {
    if (mMarker != null) {
      WalkNavigationLineLogUtil.i("removeWalkLineBubble");
      mMarker.remove();
      mMarker = null;
    }
  }


}
