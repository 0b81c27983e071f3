/*
 * Interactor contract for the home page that adds one call, fetchEmotionData, to QUInteractable.
 */
package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUInteractable

internal interface KFDJHomeInteractable :
    QUInteractable {
    fun fetchEmotionData()
}
