/*
 * Sends a passenger's in-trip feedback answer to the server and passes loaded feedback data on to
 * the view. The view reports a tapped answer through onClickQuestionAnswer, and the presenter
 * posts it with the current order id. On success it asks the refresher given by attachBDPage to
 * reload the component. On error or failure it shows a toast and calls resetAnimating.
 * onBDDataLoad keeps the last data so that click counts carry over onto questions loaded later.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback.presenter

import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.bronzedoor.base.BDComponentRefresher
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.EvaluateLottieDialog
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse.KFTripAnswerInfo
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse.KFTripQuestionInfo
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class KFTripFeedbackPresenter(val componentParams: ComponentParams) : IPresenter<IKFTripFeedbackView>(componentParams.activity), IKFTripFeedbackView.OnServiceFeedbackCallback, IBronzeDoorDataDispatcher<KFPDataTripFeedBackResponse> {
    /**
     * Set by attachBDPage; while it is null, a successful submit skips the reload.
     */
    private var mRefresher: BDComponentRefresher? = null
    /**
     * The last data passed to the view, used as the source of click counts on the next load.
     */
    private var mFeedbackData: KFPDataTripFeedBackResponse? = null

    override fun onClickQuestionAnswer(question: KFTripQuestionInfo, answer: KFTripAnswerInfo, resetAnimating: () -> Unit) {
        val params = HashMap<String, Any?>()
        params["question_id"] = question.questionId
        params["question_body"] = question.questionBody
        params["answer_state"] = answer.answerState
        params["answer_text"] = answer.answerText
        // This is null when no current order is known, and the entry is still put in the map.
        params["oid"] = CarOrderHelper.getCurrentOrder()?.oid

        KFInServiceApiRepository.postFeedbackQuestionInTrip(params as Map<String, Any>, object : ResponseListener<BaseObject>() {
            override fun onSuccess(resp: BaseObject?) {
                super.onSuccess(resp)
                val params = HashMap<String, Any>()
                params["order_id"] = CarOrderHelper.getOrderId()
                // Asks the attached refresher to reload this component for the order id.
                mRefresher?.refreshComponent(params)

                // Only answers that carry a chosen dynamic icon open the animation dialog after a
                // successful submit.
                if (answer.chosenDynamicIcon.isNotNullOrEmpty()) {
                    val dialog = EvaluateLottieDialog()
                    dialog.showLottieDialog(componentParams.fragment.fragmentManager, answer.chosenDynamicIcon)
                }
            }

            override fun onError(response: BaseObject?) {
                super.onError(response)
                ConstantKit.showToast(componentParams.activity.getString(R.string.safe_evaluate_submit_error))
                // Lets the view accept another tap after the submit did not go through.
                resetAnimating()
            }

            override fun onFail(response: BaseObject?) {
                super.onFail(response)
                ConstantKit.showToast(componentParams.activity.getString(R.string.safe_evaluate_submit_error))
                resetAnimating()
            }
        })

    }

    override fun attachBDPage(bdCompRefresher: BDComponentRefresher) {
        mRefresher = bdCompRefresher
    }

    override fun onBDDataLoad(data: KFPDataTripFeedBackResponse?) {
        if (mFeedbackData == null) {
            view.setData(data)
        } else {
            val oldData = mFeedbackData
            // For every question id found in both lists, the new question takes the old click
            // count. For example, old id 7 with count 3 and new id 7 with count 5 ends with 3.
            oldData?.questionList?.forEach {
                data?.questionList?.forEach {data ->
                    if (data?.questionId == it?.questionId) {
                        data?.questionClickNumber = it?.questionClickNumber
                    }
                }
            }
            view.setData(data)
        }
        // This is stored even when null, so a null load makes the next load skip merging.
        mFeedbackData = data
    }
}
