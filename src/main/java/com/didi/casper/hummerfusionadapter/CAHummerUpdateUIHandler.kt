/*
 * Supplies Fusion's UI-update callback as a handler whose updateUI ignores every action and
 * argument.
 */
package com.didi.casper.hummerfusionadapter

import com.didi.onehybrid.container.UpdateUIHandler

/**
 * Fusion需要的接口，供内部其他容器类使用的方式
 */
class CAHummerUpdateUIHandler : UpdateUIHandler {
    override fun updateUI(action: String, vararg args: Any?) {
    }

}
