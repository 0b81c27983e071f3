/*
 * Wraps a Resources object so that the configuration it returns carries the given font scale,
 * whatever the system setting.
 */
package com.sdk.address.address.viewstack

import android.content.res.Configuration
import android.content.res.Resources

class ResourcesFontExpand(resources: Resources, private val fontScale:Float) : Resources(resources.assets,resources.displayMetrics,resources.configuration){

    override fun getConfiguration(): Configuration {
        val config = super.getConfiguration()
        config.fontScale = fontScale
        return config
    }
}
