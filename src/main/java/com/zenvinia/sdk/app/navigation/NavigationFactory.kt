/*
 * Keeps the one current navigation and counts assignNavigation calls. Each assignment replaces
 * navigation with a new NavigationNew, and destroy releases it only when the count reaches zero.
 */
package com.zenvinia.sdk.app.navigation

import androidx.fragment.app.FragmentManager
import com.zenvinia.sdk.util.LogUtil

object NavigationFactory {

    //current navigation
    var navigation: INavigationSum? = null

    @JvmField
    var refCount=0

    var switchLocale = false

    // 每次分配都会增加refCount
    @JvmStatic
    fun assignNavigation(manager: FragmentManager, container: Int): INavigationSum? {
        LogUtil.fi("NavigationFactory assignNavigation ")
        refCount++
        navigation = NavigationNew(manager, container)
        return navigation
    }

    fun destroy() {
        LogUtil.fi("NavigationFactory destroy ")
        // A destroy caused by a locale switch is skipped once and leaves refCount unchanged.
        if (switchLocale) {
            //由于切换语言而destroy,不递减refCount
            switchLocale = false
            return
        }
        // Example: two assignments give refCount 2; the first destroy leaves 1 and keeps
        // navigation, and the second reaches 0 and destroys it. Resetting to 0 absorbs extra
        // destroy calls.
        if (--refCount <= 0) {
            navigation?.destroy()
            navigation = null
            refCount = 0
        }
    }
}
