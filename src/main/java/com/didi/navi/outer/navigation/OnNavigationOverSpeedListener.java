package com.didi.navi.outer.navigation;

public interface OnNavigationOverSpeedListener {

  void onOverSpeed(NavigationOverSpeedInfo overSpeedInfo);

  /** An over-speed change: type 0 over the limit, 1 back under it; the car's speed then (0 when unknown). */
  class NavigationOverSpeedInfo {
    public int type;
    public float currentSpeed;
  }
}
