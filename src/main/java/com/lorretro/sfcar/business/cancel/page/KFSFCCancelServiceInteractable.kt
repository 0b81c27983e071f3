/*
 * Interactable contract for the cancel page whose overrides simply forward to the QUInteractable
 * defaults.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFSFCCancelServiceInteractable : QUInteractable {
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }
}
