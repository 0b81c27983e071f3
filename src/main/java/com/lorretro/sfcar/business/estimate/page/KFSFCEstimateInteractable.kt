/*
 * Estimate page interactable; its injectParams and birdCallWithUrl overrides only delegate to the
 * QUInteractable defaults.
 */
package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable

interface KFSFCEstimateInteractable:QUInteractable {
    override fun injectParams(params: QUContext?) {
        super.injectParams(params)
    }

    override fun birdCallWithUrl(url: String, params: QUContext?) {
        super.birdCallWithUrl(url, params)
    }
}
