/*
 * Declares what the presenter needs from the trip feedback view: a way to register a tap callback,
 * and a way to receive new data, which may be null.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse.KFTripAnswerInfo
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse.KFTripQuestionInfo

interface IKFTripFeedbackView: IView {

    interface OnServiceFeedbackCallback {
        /**
         * The receiver calls resetAnimating to let the view take another tap, for example after a
         * failed submit.
         */
        fun onClickQuestionAnswer(question: KFTripQuestionInfo, answer: KFTripAnswerInfo, resetAnimating: () -> Unit)
    }

    fun setCallback(callback: OnServiceFeedbackCallback)

    fun setData(data: KFPDataTripFeedBackResponse?)
}
