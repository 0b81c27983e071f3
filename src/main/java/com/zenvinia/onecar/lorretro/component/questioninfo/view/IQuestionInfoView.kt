/*
 * Declares the view contract for the question info component, which receives its model and its
 * close, trip-feedback and NPS callbacks in one call.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.questioninfo.model.QuestionInfoModel
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView

interface IQuestionInfoView : IView {

    /**
     * Hands over the model and all three callbacks together.
     */
    fun setData(
        questionInfoModel: QuestionInfoModel,
        close: () -> Unit,
        feedback: IKFTripFeedbackView.OnServiceFeedbackCallback,
        nps: INpsComponentContainer.NpsActionListener
    )
}
