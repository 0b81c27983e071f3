/*
 * Declares the status bar and page-stack operations that a Casper activity delegates. Every method
 * has an empty body or returns an empty map, so an implementation overrides only what it supports.
 * push, pop and popToRoot take an optional options map and a callback for the result.
 */
package com.didi.casper.core.activity

import android.app.Activity
import com.didi.casper.core.base.protocol.CAResponseCallback

/**
 * Casper navigation
 * */
interface CACasperActivityNavigationHandlerProtocol {
    fun setStatusBarBgLightning(activity: Activity?) {

    }

    fun setStatusBarStyle(activity: Activity?=null, style: String?) {

    }

    fun push(activity: Activity? = null, options: Map<String, Any?>? = null, callback: CAResponseCallback? = null) {

    }

    fun pop(activity: Activity? = null, options: Map<String, Any?>? = null, callback: CAResponseCallback? = null) {

    }

    fun popToRoot(activity: Activity? = null, options: Map<String, Any?>? = null, callback: CAResponseCallback? = null) {

    }

    /**
     * Without an override, no information is reported for any activity.
     */
    fun queryInfoForActivity(activity: Activity?): Map<String, Any> {
        return mapOf()
    }
}
