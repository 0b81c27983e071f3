package com.didi.map.flow.scene.ontrip.param

/**
 * 界面启动的类型：
 * 0：直接创建
 * 1：车辆滑动显示
 */
enum class StartOnTripType(value:Int) {
  /**
   * value has no val, so it cannot be read from an entry.
   */
  SYNC_TRIP(0),
  CAR_SLIDING(1)

}
