/*
 * Drives a question-and-answer feedback card by collecting this component's data from the group's
 * bronze flow, parsing each payload into a QuestionInfoModel off the main thread, and showing or
 * hiding the view depending on whether the model is available. When a new model replaces a shown
 * one, per-question click counts are carried over before the view receives it. A tapped answer is
 * posted to the in-trip API. On success, fresh data is requested through requestBronzeDoor, and
 * that data arrives back through the same flow. Closing reports close_type 1 and removes the
 * component.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.presenter

import android.os.Bundle
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.EvaluateLottieDialog
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.questioninfo.model.QuestionInfoModel
import com.zenvinia.onecar.lorretro.component.questioninfo.view.IQuestionInfoView
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class QuestionInfoPresenter(private val componentParams: ComponentParams, private val presenterGroup: PresenterGroup<*>) :
    IPresenter<IQuestionInfoView>(componentParams.activity),
    IKFTripFeedbackView.OnServiceFeedbackCallback,
    INpsComponentContainer.NpsActionListener {

    // 移除组件
    private val removeComponent: ((String) -> Unit)? by presenterGroup

    // 青铜门
    private val requestBronzeDoor: ((Array<String>, Map<String, String?>) -> Unit)? by presenterGroup

    // 上一次的问答数据
    private var questionModel: QuestionInfoModel? = null

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        uiScope.launch {
            val dataFlowProvider = presenterGroup as? DataFlowProvider
            // If the group is not a DataFlowProvider, nothing is collected and the view is never
            // updated by this presenter.
            dataFlowProvider?.getBronzeFlow(componentName)
                ?.map { componentData ->
                    QuestionInfoModel().apply {
                        // A null payload leaves the model unparsed, so its own availability check
                        // decides whether the card hides.
                        componentData.data?.let {
                            this.parse(it.toString())
                        }
                    }
                }
                ?.flowOn(Dispatchers.Default)
                ?.collect { feedbackModel ->
                    if (feedbackModel.isAvailable()) {
                        KotlinUtils.setVisible(view.getView(), true)
                        // Must run before setData and before questionModel is overwritten, or the
                        // previous counts are lost; the return value is ignored because the new
                        // model's questions are changed in place.
                        updateQuestionClickNumber(questionModel?.feedbackMode, feedbackModel.feedbackMode)
                        view.setData(
                            feedbackModel,
                            ::close,
                            this@QuestionInfoPresenter,
                            this@QuestionInfoPresenter,
                        )
                        // update current Model
                        questionModel = feedbackModel
                    } else {
                        KotlinUtils.setVisible(view.getView(), false)
                        // A later available model will start with no carried-over counts.
                        questionModel = null
                    }
                }
        }
    }

    /**
     * 上报关闭后移除组件
     */
    private fun close() {
        val params = mutableMapOf<String, Any>()
        // Falls back to an empty order id rather than skipping the report.
        params["oid"] = CarOrderHelper.getOrderId() ?: ""
        params["close_type"] = "1"
        // The listener handles no result, so removal below does not wait for the request.
        KFEndServiceApiRepository.submitNpsQuestionAnswer(params, object : ResponseListener<EmptyResponse>() {})
        removeComponent?.invoke(componentName)
    }

    /**
     * 更新当前点击情况
     * @param oldModel 更新之前的
     * @param newModel 更新之后的
     */
    private fun updateQuestionClickNumber(
        oldModel: KFPDataTripFeedBackResponse?,
        newModel: KFPDataTripFeedBackResponse?,
    ): KFPDataTripFeedBackResponse? {
        // Every old question is compared with every new one, and a match by questionId copies the
        // count. For example, old question "q1" with count 2 gives new "q1" the count 2. New
        // questions without a match keep their own count.
        oldModel?.questionList?.forEach { oldQuestion ->
            newModel?.questionList?.forEach { newQuestion ->
                // 处理新旧列表中的问题是相同ID的情况
                if (newQuestion?.questionId == oldQuestion?.questionId) {
                    newQuestion?.questionClickNumber = oldQuestion?.questionClickNumber
                }
            }
        }

        return newModel
    }

    override fun onClickQuestionAnswer(
        question: KFPDataTripFeedBackResponse.KFTripQuestionInfo,
        answer: KFPDataTripFeedBackResponse.KFTripAnswerInfo,
        resetAnimating: () -> Unit
    ) {
        val param = hashMapOf<String, Any?>().also {
            it["question_id"] = question.questionId
            it["question_body"] = question.questionBody
            it["answer_state"] = answer.answerState
            it["answer_text"] = answer.answerText
            // Unlike close, this takes the oid of the current order and may stay null.
            it["oid"] = CarOrderHelper.getCurrentOrder()?.oid
        }
        KFInServiceApiRepository.postFeedbackQuestionInTrip(param as Map<String, Any>, object : ResponseListener<BaseObject>() {
            override fun onSuccess(data: BaseObject?) {
                super.onSuccess(data)
                // Refreshes this component only; the reloaded data goes through onInit's
                // collector, which keeps the click counts.
                val params = hashMapOf("order_id" to CarOrderHelper.getOrderId())
                requestBronzeDoor?.invoke(arrayOf(componentName), params)
                // The animation dialog appears only when the chosen answer has a dynamic icon.
                if (answer.chosenDynamicIcon.isNotNullOrEmpty()) {
                    val evaluateLottieDialog = EvaluateLottieDialog()
                    evaluateLottieDialog.showLottieDialog(
                        componentParams.fragment.fragmentManager,
                        answer.chosenDynamicIcon
                    )
                }
            }

            override fun onError(data: BaseObject?) {
                super.onError(data)
                ConstantKit.showToast(componentParams.activity.getString(R.string.safe_evaluate_submit_error))
                // Lets the view undo the animation it started for the tap; onFail below does the
                // same.
                resetAnimating()
            }

            override fun onFail(data: BaseObject?) {
                super.onFail(data)
                ConstantKit.showToast(componentParams.activity.getString(R.string.safe_evaluate_submit_error))
                resetAnimating()
            }
        })
    }

    override fun onClickAnswer(
        selectedAnswer: NpsModel.NpsAnswer?,
        textReason: String?,
        selectedChipsReason: List<NpsModel.NpsReason>?
    ) {
    }

    override fun onSubmitSuccess() {
        // A successful NPS submit triggers the same single-component refresh as an answered
        // question.
        val params = hashMapOf("order_id" to CarOrderHelper.getOrderId())
        requestBronzeDoor?.invoke(arrayOf(componentName), params)
    }
}
