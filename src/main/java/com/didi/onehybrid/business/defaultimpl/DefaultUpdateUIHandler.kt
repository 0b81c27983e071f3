/*
 * UpdateUIHandler whose updateUI ignores every target and value passed to it.
 */
package com.didi.onehybrid.business.defaultimpl

import com.didi.onehybrid.container.UpdateUIHandler

/**
 *  Default
 */
class DefaultUpdateUIHandler : UpdateUIHandler {
    override fun updateUI(target: String, vararg value: Any) {

    }
}
