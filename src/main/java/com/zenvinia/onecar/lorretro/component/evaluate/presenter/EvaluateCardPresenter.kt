/*
 * Drives an evaluation card from the Data passed in the component extras. onInit fetches
 * block-driver info and calls fillData, which records questionId and answers and renders either
 * the question with its answers or the given rating. submitEvaluate later sends those values and
 * re-renders from the server's reply. blockDriver is filled in asynchronously by onInit and
 * refreshListener and read through getBlockDriver. refreshListener is subscribed in onInit and
 * removed in onPreDestroy, and dialogFragment must be assigned from outside before a submit can
 * dismiss or reset it.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.presenter

import android.os.Bundle
import android.view.View
import com.didi.common.map.util.CollectionUtil
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel.Data
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel.Data.CommentData.Answer
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateDialogFragment
import com.zenvinia.onecar.lorretro.component.evaluate.view.IEvaluateView
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.BlockDriver
import java.util.LinkedHashMap

open class EvaluateCardPresenter(private val params: ComponentParams) :
    IPresenter<IEvaluateView>(params.businessContext.context), IEvaluateView.EvaluateViewCallback,
    IEvaluateView.BlockDriverCallback {

    var answers: MutableList<Answer>? = null
    /**
     * Stays null until a block-driver request succeeds, so getBlockDriver can return null or the
     * result of an earlier request.
     */
    private var blockDriver: BlockDriver? = null
    /**
     * Stays 0 until fillData runs, and is sent as question_id on every submit.
     */
    var questionId = 0
    var fromHistory = false
    var dialogFragment: EvaluateDialogFragment? = null
    /**
     * Re-requests block-driver info for the current order whenever the refresh event arrives,
     * reusing the commented flag from the extras Data.
     */
    private val refreshListener: OnEventListener<NullEvent> = object : OnEventListener<NullEvent> {
        override fun onEvent(eventName: String?, event: NullEvent?) {
            val data = params.extras["key_bundle_evaluate_data"] as Data?
            val isCommented = data != null && data.isCommented == 1
            val orderId = CarOrderHelper.getOrderId()
            LorreTroRequest.requestBlockDriver(context, orderId, isCommented, object : ResponseListener<BlockDriver?>() {
                override fun onSuccess(blockDriver: BlockDriver?) {
                    this@EvaluateCardPresenter.blockDriver = blockDriver
                }
            })
            // The listener leaves before re-publishing the same event, so its own publish does not
            // reach it, then subscribes again to hear later refreshes.
            BaseEventPublisher.getPublisher().unsubscribe("event_block_refresh_hasbaned", this)
            BaseEventPublisher.getPublisher().publish("event_block_refresh_hasbaned")
            BaseEventPublisher.getPublisher().subscribe("event_block_refresh_hasbaned", this)
        }
    }

    fun fillData(data: Data) {
        val isCommented = data.isCommented == 1
        val commentData = data.commentData
        questionId = commentData.questionId
        answers = commentData.answer
        "V2".equals(data.showVersion, true)
        // Uncommented data shows the question title and all answers. Commented data shows a rating
        // taken from the first answer's answerState, so with answers [a, b] only a's state is
        // used. Commented data with no answers changes nothing on the view.
        if (!isCommented) {
            view.showTitle(data.commentData.title)
            view.showAnswers(answers)
        } else if (!CollectionUtil.isEmpty(answers)) {
            val answer = answers!![0]
            view.showRating(answer.answerState, data.commentData.title)
        }
    }

    /**
     * Writes question_id and oid into the caller's map, replacing any existing values under those
     * keys.
     */
    fun submitEvaluate(params: HashMap<String?, String?>, shouldShowRateDialog: Boolean) {
        params["question_id"] = questionId.toString()
        params["oid"] = CarOrderHelper.getOrderId()
        LorreTroRequest.submitEvaluation(context, params, object : ResponseListener<EvaluateModel?>() {
            override fun onSuccess(evaluateModel: EvaluateModel?) {
                // A null response is handled like a failed request.
                if (evaluateModel == null) {
                    showSubmitFailure(this@EvaluateCardPresenter)
                    return
                }
                // Exceptions from re-rendering, publishing or the rate dialog are swallowed, so
                // the success toast and the dismiss below still run.
                try {
                    fillData(evaluateModel.data)
                    publishEvent(evaluateModel.data, "event_evaluated_success")
                    if (shouldShowRateDialog) {
                        RateDialog.show(context, LinkedHashMap(), null)
                    }
                } catch (ignore: Exception) {
                }
                context?.let {
                    ToastHelper.showSuccess(R.string.oc_evaluate_submit_success, it)
                }
                dialogFragment?.dismiss()
            }

            override fun onFail(evaluateModel: EvaluateModel?) {
                showSubmitFailure(this@EvaluateCardPresenter)
            }
        })
    }

    override fun getBlockDriver(): BlockDriver? {
        return blockDriver
    }

    override fun onInit(bundle: Bundle?) {
        val data = params.extras["key_bundle_evaluate_data"] as Data?
        data?.also {
            // A non-empty feedbackQuestionList makes the card drop its background.
            if (!CollectionUtil.isEmpty(it.feedbackQuestionList)) {
                this.view.clearBackground()
            }
            val isComment = data.isCommented == 1
            val orderId = CarOrderHelper.getOrderId()
            LorreTroRequest.requestBlockDriver(context, orderId, isComment, object : ResponseListener<BlockDriver?>() {
                override fun onSuccess(blockDriver: BlockDriver?) {
                    this@EvaluateCardPresenter.blockDriver = blockDriver
                }
            })
            // If fillData throws on the extras Data, the card's root view is hidden.
            try {
                fillData(it)
            } catch (ignore: Exception) {
                this.view.view.visibility = View.GONE
            }
        }
        // Subscribes even when no Data was passed, so refreshes still update blockDriver.
        BaseEventPublisher.getPublisher().subscribe("event_block_refresh_hasbaned", refreshListener)
        bundle?.also {
            // Bundle.getBoolean yields false when the key is absent.
            fromHistory = it.getBoolean("param_from_history")
        }
    }

    /**
     * Unsubscribes the same listener instance that onInit registered.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        BaseEventPublisher.getPublisher().unsubscribe("event_block_refresh_hasbaned", refreshListener)
    }

    companion object {
        /**
         * Shows an error toast and puts the dialog back into its editable state (submit view
         * shown, loading hidden, button enabled), so the user can retry.
         */
        private fun showSubmitFailure(presenter: EvaluateCardPresenter) {
            presenter.context?.also {
                ToastHelper.showError(R.string.oc_evaluate_submit_failed, it)
            }
            presenter.dialogFragment?.also {
                it.submitView.visibility = View.VISIBLE
                it.loadingView.visibility = View.GONE
                it.submitButton.isEnabled = true
            }
        }
    }
}
