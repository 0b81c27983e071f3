/*
 * Inflation helpers share one lazily created inflater built on the application context, and a
 * top-level function fixes a view's height.
 */
package com.zenvinia.onecar.lorretro.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.didi.sdk.app.NimbleApplication

/**
 * These are member extensions, so they resolve only where an ExtFunctionUtil receiver is in scope.
 */
class ExtFunctionUtil {
    companion object {
        private val layoutInflater by lazy {
            LayoutInflater.from(NimbleApplication.getAppContext())
        }
    }
    fun Int.inflate(parent: ViewGroup? = null, attachToParent: Boolean = false) =
        layoutInflater.inflate(this, parent, attachToParent)

    /**
     * With attachToParent true, LayoutInflater returns the parent instead of the new view, so T
     * must then fit the parent's type.
     */
    fun <T : View> ViewGroup.inflate(@LayoutRes layout: Int, attachToParent: Boolean = false): T {
        return layoutInflater.inflate(layout, this, attachToParent) as T
    }
}

/**
 * Fixes this view's height to [height] pixels, keeping its other layout params.
 */
fun View.constantHeight(height: Int) {
    // A view with no params yet gets MATCH_PARENT width along with the given height.
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    params.height = height
    layoutParams = params
}
