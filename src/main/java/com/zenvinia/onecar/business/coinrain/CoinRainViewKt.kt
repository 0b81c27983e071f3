/*
 * Shared frame period in milliseconds for the loop and element timing.
 */
package com.zenvinia.onecar.business.coinrain

internal const val FRAME_INTERVAL = 30L
