/*
 * Shared last-known screen positions of the icon and monitor overlays.
 */
package com.didi.drn.debugpanel.floatwindow

object PositionManager {
  var lastIconX: Int = 0
  var lastIconY: Int = 800
  var lastMonitorX: Int = 0
  var lastMonitorY: Int = 200
}
