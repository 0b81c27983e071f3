package com.zenvinia.onecar.base.page

import android.graphics.Color
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.app.navigation.INavigationListenerLight

abstract class KFBaseComponentFragment : ComponentFragment(), IFullScreen, INavigationListenerLight {

    /**
     * Going back restores a light status bar in this fragment's statusBarColor(); leaving does
     * nothing.
     */
    override fun onBack() {
        StatusBarLightingCompat.setStatusBarBgLightning(activity, true, statusBarColor())
    }

    override fun onLeave() {}

    /** Status bar colour of this page; subclasses override it, the default is transparent. */
    open fun statusBarColor(): Int {
        return Color.TRANSPARENT
    }

}
