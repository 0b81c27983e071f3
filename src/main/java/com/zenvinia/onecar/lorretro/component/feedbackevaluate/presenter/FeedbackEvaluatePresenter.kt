/*
 * Drives a post-trip feedback card whose questions and entrance come from evaluate data passed in
 * the component extras. On init it shows the entrance, picks a question and shows it; an answer
 * click submits that answer off the main thread, marks it chosen, and moves on to the next
 * question still flagged to show. The entrance click lazily builds an evaluate component and opens
 * one of two dialogs depending on whether the trip is already rated; on dismiss the component is
 * added back to the view. Block-driver data is fetched when the trip is rated, either at init or
 * on an evaluated-success event, and handed out to the dialogs through getBlockDriver.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate.presenter

import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import android.content.DialogInterface
import android.os.Bundle
import com.didi.sdk.log.util.UiThreadHandler
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.collection.CollectionUtil
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.ext.launch
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateDialogFragment
import com.zenvinia.onecar.lorretro.component.evaluate.view.IEvaluateView
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.model.FeedbackQuestionModel
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.view.IFeedbackEvaluateView
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.view.TravelEvaluateDialogFragment
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.BlockDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

class FeedbackEvaluatePresenter(private val componentParams: ComponentParams) :
    IPresenter<IFeedbackEvaluateView>(componentParams.activity),
    DialogInterface.OnDismissListener, IEvaluateView.BlockDriverCallback,
    IFeedbackEvaluateView.FeedbackEvaluateCallback {

    /**
     * Null when the extra is absent; onInit then skips all of its setup.
     */
    private var evaluateData: EvaluateModel.Data? = null
    /**
     * The question that answer clicks are submitted against; set in onInit and replaced by
     * initScopes.
     */
    private lateinit var feedbackQuestionModel: FeedbackQuestionModel
    /**
     * Built on the first entrance click and reused by later clicks.
     */
    private var evaluateComponent: IComponent<IView, IPresenter<IView>>? = null

    private var travelEvaluateDialog: TravelEvaluateDialogFragment? = null
    private var blockDriver: BlockDriver? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        evaluateData = componentParams.getExtra("key_bundle_evaluate_data") as EvaluateModel.Data?
        evaluateData?.let {
            view.showEntrance(it.feedbackChangeText, it.commentData != null)

            // Takes the first question with questionNeedShow 1, or else the last in the list:
            // flags [0,1,1] pick the second, flags [0,0,0] pick the third.
            val modelToShow: FeedbackQuestionModel = findQuestionToShow() ?: it.feedbackQuestionList.last()

            feedbackQuestionModel = modelToShow

            showQuestion(feedbackQuestionModel)
            // An isCommented value of 1 means the trip is already rated.
            if (it.isCommented == 1) {
                fetchBlockDriver()
            }
            // The listener writes into the same data object, so a later entrance click sees the
            // new isCommented and opens the commented dialog instead.
            subscribeEvent("event_evaluated_success", BaseEventPublisher.OnEventListener<Any> { _, obj ->
                if (obj is EvaluateModel.Data) {
                    it.isCommented = obj.isCommented
                    it.commentData = obj.commentData
                    travelEvaluateDialog?.dismiss()
                    fetchBlockDriver()
                }
            }).autoRelease()
        }
    }

    private fun findQuestionToShow(): FeedbackQuestionModel? {
        // Null when no question is flagged 1, which initScopes uses as its stop signal.
        return evaluateData!!.feedbackQuestionList!!.firstOrNull {
            it.questionNeedShow == 1
        }
    }

    private fun showQuestion(model: FeedbackQuestionModel) {
        // The second argument is true once the question has been answered.
        view.updateContent(model.questionBody,model.questionAnswerStatus == 1,model.answerList)
        LorreTroOmegaHelper.trackEventWithParam("kf_survey_question_card_sw", "question", model.questionBody)
    }

    override fun onAnswerClick(answer: FeedbackQuestionModel.QuestionAnswer) {
        val requestParams = hashMapOf<String, Any?>(
            "oid" to CarOrderHelper.getOrderId(),
            "question_id" to feedbackQuestionModel.questionId,
            "question_body" to feedbackQuestionModel.questionBody,
            "question_stage" to feedbackQuestionModel.questionStage,
            "answer_state" to answer.answerState,
            "answer_text" to answer.answerText
        )

        // Kept disabled while the request runs to block repeat submissions; each branch below
        // turns it back on.
        view.setViewEnabled(false)
        launch {
            with(LorreTroBaseService.getInstance(context)) {
                val baseObj = withContext(Dispatchers.IO) {
                    // Any exception from the call leaves the result null.
                    val result = try {
                        with(BaseRequest.createBaseParams(this@with.context)) {
                            putAll(requestParams)
                            apiRpcService.submitFeedbackQuestion(this)
                        }
                    } catch (throwable: Throwable) {
                        null
                    }
                    // The object starts as errno -5 with a network-error message, and only a
                    // non-empty response overwrites it by parsing, so a thrown call or an empty
                    // body both end as errno -5.
                    withContext(Dispatchers.Default) {
                        BaseObject::class.java.newInstance().apply {
                            errno = -5
                            errmsg = "网络错误，请稍后重试。"
                            if (!result.isNullOrEmpty()) parse(result)
                        }
                    }
                }
                if (baseObj.isAvailable()) {
                    answer.answerIsChosen = 1
                    feedbackQuestionModel.questionAnswerStatus = 1
                    view.updateContent(
                        null,
                        true,
                        feedbackQuestionModel.answerList
                    )
                    // Clearing the flag makes findQuestionToShow skip this question from now on.
                    feedbackQuestionModel.questionNeedShow = 0

                    // After 500 ms the card moves to the next flagged question; if none is left,
                    // the answered one stays shown.
                    UiThreadHandler.postDelayed({
                        initScopes()
                    }, 500)
                    view.setViewEnabled(true)
                    // Even on this branch a non-zero errno still shows the failure toast.
                    if (baseObj.errno != 0 && this@FeedbackEvaluatePresenter.context != null) {
                        ToastHelper.showShort(this@FeedbackEvaluatePresenter.context, R.string.oc_evaluate_submit_failed)
                    }
                } else {
                    view.setViewEnabled(true)
                    if (baseObj.errno != 0 && this@FeedbackEvaluatePresenter.context != null) {
                        ToastHelper.showShort(this@FeedbackEvaluatePresenter.context, R.string.oc_evaluate_submit_failed)
                    }
                }
            }
        }
        // This tracking runs right after the request is launched, before its result arrives, on
        // every click.
        val param = hashMapOf<String, Any?>(
            "question" to feedbackQuestionModel.questionBody,
            "bt_txt" to answer.answerText
        )
        LorreTroOmegaHelper.trackEventWithParams("kf_survey_answer_bt_ck", param)
    }

    private fun initScopes() {
        // Returns without changing the card when no question remains flagged.
        val feedbackQuestionModel = findQuestionToShow() ?: return
        this.feedbackQuestionModel = feedbackQuestionModel
        showQuestion(feedbackQuestionModel)
    }

    override fun onEntranceClick() {

        if (evaluateComponent == null) {
            val bundle = Bundle()
            // The component receives the same evaluate data this presenter holds.
            bundle.putSerializable("key_bundle_evaluate_data", evaluateData as Serializable?)
            evaluateComponent = view.createComponent("evaluate_card",null,bundle)
        }
        // Runs only if createComponent returned a component.
        evaluateComponent?.let {
            if (evaluateData!!.isCommented == 1) { // 已评价
                showEvaluateDialog()
            } else {
                showTravelEvaluateDialog()
            }
        }
        LorreTroOmegaHelper.trackEvent("kf_survey_cmt_ck")
    }

    /**
     * A new dialog per call, kept in the field so the evaluated-success listener can dismiss it;
     * the presenter is passed as its dismiss listener.
     */
    private fun showTravelEvaluateDialog() {
        travelEvaluateDialog = TravelEvaluateDialogFragment()
        componentParams.fragment?.apply {
            fragmentManager?.let {
                travelEvaluateDialog!!.show(it, evaluateComponent!!.view.view, this@FeedbackEvaluatePresenter)
            }
        }
    }

    /**
     * Shows only the first entry of the stored answers; nothing opens when that list is null or
     * empty.
     */
    private fun showEvaluateDialog() {
        val evaluateDialogFragment = EvaluateDialogFragment()
        componentParams.fragment?.apply {
            fragmentManager?.let {
                val list = evaluateData!!.commentData?.answer
                if (!CollectionUtil.isEmpty(list)) {
                    evaluateDialogFragment.showCommented(it, list!![0], this@FeedbackEvaluatePresenter)
                }
            }
        }
    }

    /**
     * Ignored after destroy; otherwise the evaluate component, whose view was given to the dialog,
     * is added back to this view.
     */
    override fun onDismiss(di: DialogInterface?) {
        if (destroyed) {
            return
        }
        evaluateComponent?.let {
            view.addComponent(it)
        }
    }

    /**
     * Only success is handled, so a failed fetch leaves the previous blockDriver in place.
     */
    private fun fetchBlockDriver() {
        LorreTroRequest.getBlockDriver(
            context,
            CarOrderHelper.getOrderId(),
            true,
            object : ResponseListener<BlockDriver>() {
                override fun onSuccess(blockDriver: BlockDriver) {
                    this@FeedbackEvaluatePresenter.blockDriver = blockDriver
                }
            })
    }

    /**
     * Null until a fetch has succeeded.
     */
    override fun getBlockDriver(): BlockDriver? {
        return blockDriver
    }
}
