/*
 * Shows one accident bubble for a traffic-event point and, separately, one interpret bubble for a
 * violation. addBubble builds a collision marker from the drawer's descriptors and swaps in new
 * images when the drawer's callback arrives for the same point. It also schedules a main-thread
 * hide after bubbleShowTime seconds. Visibility follows the scale level: setCurrentScaleLevel must
 * be called before refreshBubble, which compares the old and new levels against the point's
 * minShowLevel. Clicking the bubble notifies the map element listeners, then the
 * AccidentBubbleListener, and then clears the bubble.
 */
package com.didi.map.base.newbubble.accident;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LogUtil;
import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleDrawer;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.base.newbubble.mapbox.AccidentViewFactory;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

/**
 * 1. accident bubble 管理，如创建，添加到地图，从地图移除，缩放后根据绑定的点的参数调整显示
 */
@Keep
public class AccidentBubbleManager extends BaseBubbleManager {
  private static final String TAG = "AccidentBubbleManager";
  @NonNull
  private final AccidentBubbleListener listener;
  @NonNull
  private final Handler uiHandler;
  @NonNull
  private final AccidentBubbleDrawer accidentBubbleDrawer;

  /**
   * Both start at 16. lastScaleLevel keeps the level from before the latest setCurrentScaleLevel
   * call, so refreshBubble can tell when a threshold was crossed.
   */
  private int lastScaleLevel = 16;
  private int currentScaleLevel = 16;

  /**
   * Read when a hide is scheduled, so a change affects only hides scheduled later.
   */
  private int bubbleShowTime = 3;//seconds

  @Nullable
  private TrafficEventRoutePoint curPoint;

  @Keep
  public interface AccidentBubbleListener {
    void onClick(TrafficEventRoutePoint point);
  }

  public AccidentBubbleManager(@NonNull Context context, @NonNull DidiMap didiMap, @NonNull AccidentBubbleListener listener) {
    super(context, didiMap);
    this.listener = listener;
    accidentBubbleDrawer = new AccidentBubbleDrawer(context);
    uiHandler = new Handler(Looper.getMainLooper());
  }

  public void addBubble(final TrafficEventRoutePoint point) {
    HWLog.i(TAG, "addAccidentBubble: point = " + point);
    if (point == null) {
      return;
    }

    // Removes any earlier marker, pending hide and current point before the new point is tracked.
    clearBubble();

    // Set before the drawer runs, because the drawer's callback compares against curPoint.
    curPoint = point;

    CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(point.pos);
    collisionMarkerOption.is3D(false).zIndex(799.0F).flat(true);
    collisionMarkerOption.setPriority(450);
    collisionMarkerOption.setType(256);
    collisionMarkerOption.setGlandTag(8);
    collisionMarkerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(8));
    List<AnchorBitmapDescriptor> list = accidentBubbleDrawer.genBitmapDescriptorList(new AccidentBubbleParam(point, 0), new BaseBubbleDrawer.Callback() {
      @Override
      public void onGetBitmapDescriptorList(@Nullable List<AnchorBitmapDescriptor> list) {
        // Drops late images for a point that was cleared or replaced; points match by route id and
        // event id.
        if (curPoint == null ||
                curPoint.mRouteId != point.mRouteId ||
                curPoint.eventId != point.eventId) {
          HWLog.i(TAG, "not the same point and return");
          return;
        }
        updateBubbleStyle(list);
      }
    });

    for (AnchorBitmapDescriptor descriptor : list) {
      collisionMarkerOption.addAnchorBitmap(descriptor);
    }

    collisionMarkerOption.setAnimatiomSetting(1, 400L, 0);
    // getCollisionGroup creates the default group here on first use.
    curMarker = getCollisionGroup().addCollisionOverlay(collisionMarkerOption);
    // Starts hidden when the current level is not above minShowLevel, for example minShowLevel 12
    // at level 12.
    curMarker.setVisible(isVisible());
    setClickListener(point);
    hideBubbleAfterShowTime();
  }

  /**
   * 清除气泡，如果需要响应点击，则会触发气泡的回调
   *
   * @param triggerClick true 触发点击，false 不触发点击
   */
  public void clearBubble(boolean triggerClick) {
    // The listener receives curPoint before clearing, so it gets null when no bubble is shown.
    if (triggerClick) {
      listener.onClick(curPoint);
    }
    clearBubble();
  }

  public void clearInterpretBubble() {
    if (interpretMarker != null) {
      interpretMarker.remove();
      interpretMarker = null;
    }
    interpretParam = null;
  }

  public RouteEventInterpretParam getCurrInterpretParam() {
    return interpretParam;
  }

  @Nullable
  public TrafficEventRoutePoint getCurrentTrafficEventRoutePoint() {
    return curPoint;
  }


  public void refreshBubble() {
    if (curMarker != null && curPoint != null) {
      boolean nowVisible = isVisible();
      // Acts only when visibility differs between the previous and current level. With
      // minShowLevel 10, going from 10 to 11 shows the marker and restarts the hide timer, going
      // from 11 to 10 hides it, and going from 11 to 12 changes nothing.
      if (nowVisible != visibleByScaleLevel(lastScaleLevel, curPoint)) {
        curMarker.setVisible(nowVisible);
        if (nowVisible) {
          hideBubbleAfterShowTime();
        }
      }
    }
    
    if (interpretMarker != null) {  
      // Follows currentScaleLevel, the level from the latest setCurrentScaleLevel call. Levels 9
      // and above show the interpret bubble.
      interpretMarker.setVisible(currentScaleLevel >= 9);
    }
  }

  public void setBubbleShowTime(int time) {
    LogUtil.logWithValue(time, "setBubbleShowTime time = ", TAG);
    this.bubbleShowTime = time;
  }

  public void setCurrentScaleLevel(int level) {
    // Shifts the old level into lastScaleLevel, so two calls with no refresh between them lose the
    // earlier level.
    lastScaleLevel = currentScaleLevel;
    currentScaleLevel = level;
  }

  @Override
  public void clearBubble() {
    super.clearBubble();
    // Cancels the pending hide so it cannot run after the bubble is gone; the base call has
    // already nulled curMarker.
    uiHandler.removeCallbacksAndMessages(null);
    curPoint = null;
  }  

  private boolean visibleByScaleLevel(int scaleLevel, @NonNull TrafficEventRoutePoint point) {
    // Strictly greater, so a point is hidden at exactly its minShowLevel.
    return scaleLevel > point.minShowLevel;
  }

  private boolean isVisible() {
    if (curPoint == null) {
      return false;
    }
    return visibleByScaleLevel(currentScaleLevel, curPoint);
  }

  private void hideBubbleAfterShowTime() {
    // Keeps only one hide pending at a time, and each call restarts the countdown; for example, 3
    // seconds gives a 3000 ms delay.
    uiHandler.removeCallbacksAndMessages(null);
    uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (curMarker != null) {
          HWLog.i(TAG, "hide bubble when show time out.");
          curMarker.setVisible(false);
        }
      }
    }, bubbleShowTime * 1000L);
  }

  private void setClickListener(@NonNull final TrafficEventRoutePoint point) {
    if (curMarker == null) {
      return;
    }
    curMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
      @Override
      public boolean onMarkerClick(DMarker dMarker) {
        // Forwards the plain-marker variant to the collision-marker handler; the cast assumes the
        // clicked marker is a CollisionMarker.
        onMarkerClick((CollisionMarker) dMarker);
        return true;
      }

      @Override
      public boolean onMarkerClick(CollisionMarker collisionMarker) {
        HWLog.i(TAG, "click point = " + point);
        // Requires didiMap to be a DidiMapExt, otherwise the cast throws.
        List<OnMapElementClickListener> onMapElementClickListenerList = ((DidiMapExt) didiMap).getOnMapElementClickListenerList();
        if (onMapElementClickListenerList != null) {
          MapTrafficIcon trafficIcon = MapTrafficIcon.newMapTrafficIcon(point);
          for (OnMapElementClickListener _listener : onMapElementClickListenerList) {
            if (_listener != null) {
              _listener.onTrafficIconClick(trafficIcon);
            }
          }
        }

        // Notifies the AccidentBubbleListener and removes the bubble after the map listeners have
        // run.
        clearBubble(true);
        return true;
      }

      @Override
      public boolean onMarkerClick(CollisionMarker collisionMarker, float v, float v1) {
        return false;
      }
    });
  }

  private void updateBubbleStyle(final List<AnchorBitmapDescriptor> list) {
    // Null is what the drawer reports on load failure, and in that case the existing images stay.
    if (list == null) {
      return;
    }

    HWLog.i(TAG, "update bubble style");
    if (curMarker != null) {
      curMarker.setAnchorBitmap(list);
    }
  }

  protected RouteEventInterpretParam interpretParam;
  protected CollisionMarker interpretMarker;

  /**
   * Uses the same marker settings as addBubble but takes its descriptors from the interpret
   * factory. It does not touch curMarker or the hide timer, and refreshBubble later sets its
   * visibility from currentScaleLevel.
   */
  public void showViolationInterpretBubble(RouteEventInterpretParam violationInterpretData) {
    if (violationInterpretData == null) {
      return;
    }

    CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(violationInterpretData.pos);
    collisionMarkerOption.is3D(false).zIndex(799.0F).flat(true);
    collisionMarkerOption.setPriority(450);
    collisionMarkerOption.setType(256);
    collisionMarkerOption.setGlandTag(8);
    collisionMarkerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(8));

    List<AnchorBitmapDescriptor> list = AccidentViewFactory.createView(context, violationInterpretData);
    for (AnchorBitmapDescriptor descriptor : list) {
      collisionMarkerOption.addAnchorBitmap(descriptor);
    }

    interpretMarker = getCollisionGroup().addCollisionOverlay(collisionMarkerOption);
    // Kept so getCurrInterpretParam can return it until clearInterpretBubble resets both.
    interpretParam = violationInterpretData;
  }
}
