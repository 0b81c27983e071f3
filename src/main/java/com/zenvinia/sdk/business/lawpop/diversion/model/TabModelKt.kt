/*
 * Null-safe check that a tab list holds at least two tabs.
 */
@file:JvmName("TabModelKt")

package com.zenvinia.sdk.business.lawpop.diversion.model

fun ArrayList<TabModel>?.isRenderTab(): Boolean {
    return (this?.size ?: 0) > 1
}
