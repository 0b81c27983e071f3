// Stands in for React Native's MultiSourceHelper (no JavaScript engine runs here): picks, of several sizes
// of one image, the one that fits a view best.
package com.facebook.react.views.imagehelper

object MultiSourceHelper {

  class MultiSourceResult(
      /** The source whose size is closest to the view's, or null when there are no sources. */
      @JvmField val bestResult: ImageSource?,
      /** Not tracked here: no image cache is consulted. */
      @JvmField val bestResultInCache: ImageSource?,
  )

  @JvmStatic
  fun getBestSourceForSize(width: Int, height: Int, sources: List<ImageSource>): MultiSourceResult =
      getBestSourceForSize(width, height, sources, 1.0)

  /**
   * The best source is the one whose pixel count is nearest to the view's, scaled by [multiplier].
   * A view without a size gets no result.
   */
  @JvmStatic
  fun getBestSourceForSize(
      width: Int,
      height: Int,
      sources: List<ImageSource>,
      multiplier: Double
  ): MultiSourceResult {
    if (sources.isEmpty()) {
      return MultiSourceResult(null, null)
    }
    if (sources.size == 1) {
      return MultiSourceResult(sources[0], null)
    }
    if (width <= 0 || height <= 0) {
      return MultiSourceResult(null, null)
    }
    var best: ImageSource? = null
    var bestPrecision = Double.MAX_VALUE
    val viewArea = width * height * multiplier
    for (source in sources) {
      val precision = Math.abs(1.0 - source.size / viewArea)
      if (precision < bestPrecision) {
        bestPrecision = precision
        best = source
      }
    }
    return MultiSourceResult(best, null)
  }
}
