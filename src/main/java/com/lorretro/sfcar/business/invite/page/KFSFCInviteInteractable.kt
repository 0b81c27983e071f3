/*
 * Interactable contract for the invite page; both overrides only delegate to the default
 * QUInteractable behaviour.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFSFCInviteInteractable : QUInteractable {

    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        super.birdCallWithUrl(url, quContext)
    }

    override fun injectParams(quContext: QUContext?) {
        super.injectParams(quContext)
    }
}
