/*
 * Declares an empty singleton object with no members or state.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.base

object AggregationElementFinder
