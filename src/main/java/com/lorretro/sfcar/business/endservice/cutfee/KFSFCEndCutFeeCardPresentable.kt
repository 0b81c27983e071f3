/*
 * Presenter contract the interactor uses: read the card view, and push card data into it, where
 * null is allowed.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel

interface KFSFCEndCutFeeCardPresentable : QUPresentable<KFSFCEndCutFeeCardPresentableListener> {
    fun getCutFeeCardView(): View?
    fun showCutFeeCardView(data: KFSFCEndCutFeeCardModel.DataInfo?)
}
