/*
 * Holds one process-wide parent ViewGroup. isAttached reports whether one is set, and clear
 * removes all of its child views and drops the reference, so isAttached then returns false.
 */
package com.zenvinia.sdk.business.container

import android.view.ViewGroup

object MiddleContainerManager {

    private var parentLayout: ViewGroup? = null

    @JvmStatic
    fun isAttached(): Boolean {
        return parentLayout != null
    }

    @JvmStatic
    fun setParentLayout(parentLayout: ViewGroup) {
        this.parentLayout = parentLayout
    }

    fun getParentLayout(): ViewGroup? {
        return parentLayout
    }

    @JvmStatic
    fun clear() {
        var p = parentLayout
        if (p != null) {
            p.removeAllViews()
            parentLayout = null
        }
    }
}
