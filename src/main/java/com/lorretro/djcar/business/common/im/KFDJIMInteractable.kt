/*
 * Declares the IM interactable contract. Both overrides only call the QUInteractable defaults, so
 * the inherited behaviour stays unchanged.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFDJIMInteractable : QUInteractable {

    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }
}
