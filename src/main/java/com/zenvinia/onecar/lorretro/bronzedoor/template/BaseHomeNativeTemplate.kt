/*
 * Base for native cards: on load it only sets the home view's panel offset background flag to
 * false.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template

import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView

/**
 * 原生（非动态包）卡片基类
 */
abstract class BaseHomeNativeTemplate<T> : AbsTemplate<T>() {

    override fun onLoad(data: T?) {
        (bdPage as? IBronzeDoorHomeView)?.setKfPanelOffsetBackground(false)
    }
}
