/*
 * Interface for the in-service interactor. Both overrides only forward to QUInteractable's
 * defaults and change nothing.
 */
package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFSFCInServiceInteractable: QUInteractable {

    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }
}
