package com.didi.navi.outer.navigation;

public interface OnNavigationOverSpeedListener {

  void onOverSpeed(NavigationOverSpeedInfo overSpeedInfo);

  /**
   * Declares no fields.
   */
  class NavigationOverSpeedInfo {
  }
}
