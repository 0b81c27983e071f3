package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is empty, so subclasses override only the events they need. A method added to
 * OnNavigationListener must also be added here, or this class stops compiling.
 */
public class OnNavigationListenerAdapter implements OnNavigationListener {

  @Override
  public void onAttachResult(NavigationAttachResult state, NavigationEventDescriptor event) {

  }

  @Override
  public void onLaneUpdate(NavigationLaneDescriptor laneBackInfo) {

  }

  @Override
  public void onGuideIconChanged(Drawable backGroundIcon, int hashCode) {

  }

  @Override
  public void onArrived() {

  }

  @Override
  public void onRouteStart() {

  }

  @Override
  public void onRouteEnd() {

  }

  @Override
  public void onLaneRecommend(NavigationLaneDescriptor descriptor) {

  }

  @Override
  public void onTimeTextChanged(long time, String text) {

  }

  @Override
  public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras) {

  }

  @Override
  public void onNoParkEvent(NoParkEvent noParkEvent) {

  }

  @Override
  public void onSetTrafficEvent(List<Long> backInfo) {

  }

  @Override
  public void onTtsText(String nextMaesage) {

  }

  @Override
  public void onArrivedEventInfo(NavArrivedEventBackInfo arrivedInfo) {

  }

  @Override
  public void onTrafficSegments(int status, long[] segmentIds) {

  }

  @Override
  public void onSpeedLimit(int speedInfo) {

  }

  @Override
  public void onDistanceToNext(int distance) {

  }
}
