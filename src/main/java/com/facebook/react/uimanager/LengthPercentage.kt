// Stands in for React Native's LengthPercentage (no JavaScript engine runs here): a length in points or a
// percentage of a reference length.
package com.facebook.react.uimanager

class LengthPercentage(private val value: Float, val type: LengthPercentageType) {

  /** Points are returned as they are; a percentage is taken of [referenceLength]. */
  fun resolve(referenceLength: Float): Float =
      if (type == LengthPercentageType.PERCENT) value / 100 * referenceLength else value
}
