package com.didiglobal.rabbit.stat

/**
 * Holds request-side flags for statistics; fromFensalia stays false until set.
 */
class RequestOuterInfo {
  //是否来自于didihttp, 统计使用
  var fromFensalia = false
}
