/*
 * Holds the System.currentTimeMillis() value of the last remote font reload, used to throttle
 * reloads.
 */
package com.zenvinia.sdk.font

internal object KFTextHelper {

    internal var lastReloadTime = 0L

}
