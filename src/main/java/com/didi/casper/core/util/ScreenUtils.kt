package com.didi.casper.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Point

/**
 * Screen measures that the window metrics give.
 */
object ScreenUtils {

    /**
     * Height of the navigation bar when it takes room at the bottom of the screen, else 0: the
     * difference between the real screen height and the height the app may use.
     */
    @JvmStatic
    fun getNavigationBarHeightIfRoom(context: Context): Int {
        val activity = context as? Activity ?: return 0
        val display = activity.windowManager.defaultDisplay
        val real = Point()
        val usable = Point()
        display.getRealSize(real)
        display.getSize(usable)
        if (real.y <= usable.y) return 0
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else real.y - usable.y
    }
}
