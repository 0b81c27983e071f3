/*
 * A bottom-sheet popup that shows one NPS question through an NpsItemView and collects the chosen
 * answer, any ticked reasons and a typed comment into submitQuestion, which the submit button then
 * sends. Answer clicks arrive through actionListener, which records the answer text and rebuilds
 * the reason checkboxes. Comment edits arrive through onContentChange. Every change ends in
 * updateSubmitButton, which enables submitting only when answer text is present. initView finds
 * and wires the views before any callback can fire. SubmitResponseListener handles the server
 * reply, and every dismissal reports to listener.onCloseDialog.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.dialog

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.google.android.flexbox.FlexboxLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.NpsItemView
import com.zenvinia.onecar.lorretro.component.nps.view.btn.NpsSquareAnswerView
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.nps.view.util.NpsInputCommentView
import com.zenvinia.onecar.lorretro.component.nps.view.util.NpsMaxHeightScrollView
import com.zenvinia.onecar.lorretro.component.nps.view.util.NpsOnTouchEventLayout
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.dp2px
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.utils.GsonUtil

/**
 * 半弹窗
 */
class NpsDetailDialogFragment(private val question: NpsModel.NpsQuestion, internal val listener: INpsComponentContainer.NpsDialogListener) :
    SimplePopupBase(), NpsInputCommentView.OnContentChangeListener {

    internal var dialogContainer: NpsOnTouchEventLayout? = null
    internal var feedbackContainer: LinearLayout? = null
    internal var feedbackReasonContainer: FlexboxLayout? = null
    internal var itemViewContainer: LinearLayout? = null
    internal var submitBtn: TextView? = null
    internal var feedbackReasonTxt: TextView? = null
    internal var feedbackInput: NpsInputCommentView? = null
    /**
     * Starts as the question's pre-selected answer, set in initView, and is replaced on every
     * answer click, including by null.
     */
    internal var selectedAnswer: NpsModel.NpsAnswer? = null
    internal var touchListener: NpsDetailTouchListener? = null
    /**
     * Stays false until the first onResume, so later resumes can tell they are returns to an
     * already shown popup.
     */
    internal var resumed = false
    /**
     * The only payload sent on submit; clicks, reason taps and comment edits each write into its
     * answer in place.
     */
    internal val submitQuestion = NpsModel.NpsSubmitQuestion()

    private val actionListener = object : INpsComponentContainer.NpsActionListener {
        override fun onClickAnswer(
            clickAnswer: NpsModel.NpsAnswer?,
            feedbackTxt: String?,
            feedbackReasons: List<NpsModel.NpsReason>?
        ) {
            // Switching to a different answer drops the reasons picked for the previous one, so
            // they are not submitted with the new answer.
            if (selectedAnswer != clickAnswer) {
                submitQuestion.answer?.reasonList = emptyList()
            }
            selectedAnswer = clickAnswer
            // Answer text is kept only when the clicked answer reports itself selected; a null or
            // unselected click clears it, which greys out submit.
            if (clickAnswer != null && clickAnswer.isSelected == true) {
                submitQuestion.answer?.answerText = clickAnswer.answerText
            } else {
                submitQuestion.answer?.answerText = ""
            }

            // With no prompt text and no reasons there is nothing to show, so the feedback area is
            // hidden and reasons cleared before returning early.
            if (feedbackTxt.isNullOrEmpty() && feedbackReasons.isNullOrEmpty()) {
                feedbackContainer?.visibility = View.GONE
                submitQuestion.answer?.reasonList = emptyList()
                updateSubmitButton()
                return
            }

            feedbackContainer?.visibility = View.VISIBLE
            feedbackReasonTxt.visibleOrGone(feedbackTxt)

            // Checkboxes are rebuilt on each click, so the previous answer's reasons never stay on
            // screen.
            feedbackReasonContainer?.removeAllViews()
            feedbackReasons?.forEachIndexed { index, feedbackReason ->
                val feedbackView = context?.let {
                    NpsSquareAnswerView(it).apply {
                        renderCheckBoxView(feedbackReason)
                    }
                }
                feedbackView?.setOnClickListener {
                    // A tap toggles the reason and keeps the answer's reason list in step.
                    feedbackReason.isSelected = !feedbackReason.isSelected
                    feedbackView.renderCheckBoxView(feedbackReason)
                    submitQuestion.answer?.let { answer ->
                        val reasons = answer.reasonList.filter { it != feedbackReason.reasonTxt }
                        // Filtering first keeps the list free of duplicates: with ["A"], ticking
                        // "B" gives ["A","B"], then unticking "A" gives ["B"]; a null reason text
                        // is stored as "".
                        answer.reasonList = if (feedbackReason.isSelected) reasons + (feedbackReason.reasonTxt ?: "") else reasons
                    }
                    updateSubmitButton()
                }
                val params = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // These fixed sizes of 154 by 30 dp replace the MATCH_PARENT and WRAP_CONTENT
                    // given to the constructor.
                    width = 154.dp2px()
                    height = 30.dp2px()
                    // Items from index 2 onward get a 10 dp top margin, while the first two sit
                    // flush at the top.
                    setMargins(
                        0,
                        if (index >= 2) {
                            10.dp2px()
                        } else {
                            0
                        },
                        0,
                        0
                    )
                }
                feedbackReasonContainer?.addView(
                    feedbackView,
                    params
                )
            }
            updateSubmitButton()
        }

        override fun onSubmitSuccess() {

        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_nps_detail
    }

    override fun initView() {
        val scrollContainer = mRootView.findViewById<NpsMaxHeightScrollView>(R.id.nps_scroll_container)
        // Caps the scrollable area at 55% of the window height; for example, a 2000 px window
        // gives a 1100 px limit.
        scrollContainer.maxHeight = (WindowUtil.getWindowHeight(scrollContainer.context) * 0.55).toInt()
        dialogContainer = mRootView.findViewById(R.id.nps_dialog_container)
        feedbackContainer = mRootView.findViewById(R.id.nps_feedback_container)
        feedbackReasonContainer = mRootView.findViewById(R.id.nps_feedback_reason_container)
        itemViewContainer = mRootView.findViewById(R.id.nps_item_view)
        submitBtn = mRootView.findViewById(R.id.nps_submit_btn)
        feedbackReasonTxt = mRootView.findViewById(R.id.nps_feedback_reason_txt)
        feedbackInput = mRootView.findViewById<NpsInputCommentView>(R.id.nps_feedback_input)?.also {
            it.setOnContentChangeListener(this)
        }
        val closeBtn = mRootView.findViewById<ImageView>(R.id.nps_dialog_close)
        closeBtn?.setOnClickListener { dismiss() }
        submitBtn?.setOnClickListener {
            // Sends this question's answer; SubmitResponseListener closes the dialog on success.
            val params = hashMapOf<String, Any>(
                "oid" to (CarOrderHelper.getOrderId() ?: ""),
                "question_list" to GsonUtil.toJson3(listOf(submitQuestion))
            )
            // The body carries the current order id, or "" when there is none, plus submitQuestion
            // as a one-element JSON list.
            KFEndServiceApiRepository.submitNpsQuestionAnswer(params, SubmitResponseListener(this))
        }
        // Re-checks the button state on every draw of the input view, not only when the answer or
        // comment changes.
        feedbackInput?.viewTreeObserver?.addOnDrawListener { updateSubmitButton() }
        selectedAnswer = question.answerList?.firstOrNull {
            it?.isSelected == true
        }
        // HALF_DIALOG tells the item view where it is shown, and actionListener routes its answer
        // clicks back into this fragment.
        val itemModel = NpsModel.NpsItemModel(question, NpsModel.NpsSource.HALF_DIALOG, actionListener)
        val itemView = context?.let { NpsItemView(it) }
        itemViewContainer?.removeAllViews()
        itemView?.renderView(itemModel)
        itemViewContainer?.addView(itemView)
        // The question id and title are copied once here; only the answer part of submitQuestion
        // changes afterwards.
        submitQuestion.questionId = question.questionId
        submitQuestion.questionText = question.title
    }

    override fun onContentChange(content: CharSequence?) {
        submitQuestion.answer?.inputReason = content.toString()
        updateSubmitButton()
    }

    /**
     * Runs for every way the popup closes, whether by the close button, a successful submit or
     * otherwise, so the container is always told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener.onCloseDialog()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // On the second and later resumes, the window animation is set to 0 so the popup does not
        // animate in again.
        if (resumed) {
            dialog?.window?.setWindowAnimations(0)
        }
        resumed = true
    }

    /**
     * The button's look and clickability depend only on whether answer text is set; reasons and
     * the comment do not affect it.
     */
    internal fun updateSubmitButton() {
        if (submitQuestion.answer?.answerText?.isNotEmpty() == true) {
            submitBtn?.setBackgroundResource(R.drawable.bg_pink_to_purple_selector)
            submitBtn?.isClickable = true
        } else {
            submitBtn?.setBackgroundResource(R.drawable.bg_nps_btn_submit_gray)
            submitBtn?.isClickable = false
        }
    }
}
