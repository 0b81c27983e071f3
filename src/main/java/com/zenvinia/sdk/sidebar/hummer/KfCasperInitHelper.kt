/*
 * Exposes one compile-time constant, initFlag.
 */
package com.zenvinia.sdk.sidebar.hummer

object KfCasperInitHelper {

    const val initFlag: Int = 0
}
