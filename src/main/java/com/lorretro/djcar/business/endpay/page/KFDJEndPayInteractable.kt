/*
 * Declares the end pay interactable; both overrides only forward to QUInteractable's default
 * implementations, so behavior matches the parent interface.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFDJEndPayInteractable : QUInteractable {
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }
}
