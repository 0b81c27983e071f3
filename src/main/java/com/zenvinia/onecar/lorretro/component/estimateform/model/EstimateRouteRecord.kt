/*
 * Declares EstimateRouteRecord as an empty class with no fields or methods.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

class EstimateRouteRecord
