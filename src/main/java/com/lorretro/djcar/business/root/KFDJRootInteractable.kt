/*
 * Root interactable contract; both overrides only call QUInteractable's defaults, so implementers
 * inherit a body from here.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFDJRootInteractable : QUInteractable {

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }

    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }


}
