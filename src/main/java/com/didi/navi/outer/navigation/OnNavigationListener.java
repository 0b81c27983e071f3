package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Distinct from NavigationWrapper.OnNavigationListener. OnNavigationListenerAdapter gives every
 * method here an empty body.
 */
public interface OnNavigationListener {

  void onAttachResult(NavigationAttachResult state, NavigationEventDescriptor event);

  void onLaneUpdate(NavigationLaneDescriptor laneBackInfo);

  void onGuideIconChanged(Drawable backGroundIcon, int hashCode);

  void onArrived();

  void onRouteStart();

  void onRouteEnd();

  void onLaneRecommend(NavigationLaneDescriptor descriptor);

  void onTimeTextChanged(long time, String text);

  void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras);

  void onNoParkEvent(NoParkEvent noParkEvent);

  void onSetTrafficEvent(List<Long> backInfo);

  void onTtsText(String nextMaesage);

  void onArrivedEventInfo(NavArrivedEventBackInfo arrivedInfo);

  void onTrafficSegments(int status, long[] segmentIds);

  void onSpeedLimit(int speedInfo);

  void onDistanceToNext(int distance);
}
