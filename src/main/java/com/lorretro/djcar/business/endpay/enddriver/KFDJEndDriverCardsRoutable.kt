/*
 * Exposes the operation area child's view so the interactor can embed it in the cards.
 */
package com.lorretro.djcar.business.endpay.enddriver

import android.view.View

import com.didi.bird.base.QURoutable

interface KFDJEndDriverCardsRoutable : QURoutable {

    /**
     * 运营模块view
     */
    fun getOperationAreaView(): View?
}
