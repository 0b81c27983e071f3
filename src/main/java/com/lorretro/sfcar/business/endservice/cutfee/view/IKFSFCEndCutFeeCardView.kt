/*
 * Contract for the cut-fee card: callers take its root View, register a listener that receives the
 * jump URL on click, and push DataInfo to render.
 */
package com.lorretro.sfcar.business.endservice.cutfee.view

import android.view.View

import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel

interface IKFSFCEndCutFeeCardView {
    interface CutFeeCardViewListener {
        fun onCardClick(url: String)
    }

    fun getView(): View

    fun setCallbackListener(callbackListener: CutFeeCardViewListener?)

    fun setCardData(cutFeeCardData: KFSFCEndCutFeeCardModel.DataInfo?)
}
