/*
 * Platform keys shared by pre_load lists and AdManager's adapter map.
 */
package com.didichuxing.commercial.commom

const val GDT = "youlianghui"
const val ADSET = "adset"

const val TYPE_ADSET_COMMERCIAL = "adset_external_commercial_ad"
