/*
 * Renders one NPS question: a title with an anonymity icon, a row of round answer buttons and a
 * row of square ones. Taps go through ItemClickListener into handleAnswerClick, which keeps at
 * most one answer selected across both rows and reports the choice to the model's listener. For
 * in-service questions a tap also opens a detail dialog. For half-dialog questions the rows are
 * redrawn to show the new selection.
 */
package com.zenvinia.onecar.lorretro.component.nps.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel.NpsAnswer
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel.NpsButtonType
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel.NpsItemModel
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel.NpsReason
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel.NpsSource
import com.zenvinia.onecar.lorretro.component.nps.view.btn.NpsRoundAnswerView
import com.zenvinia.onecar.lorretro.component.nps.view.btn.NpsSquareAnswerView
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.nps.view.dialog.NpsDetailDialogFragment
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.PromptImageSpan
import com.zenvinia.sdk.util.KotlinUtils

class NpsItemView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this as the parent, so the layout's views are children of this
     * ConstraintLayout and are looked up from it below.
     */
    private val rootView: View? = LayoutInflater.from(context).inflate(R.layout.v_nps_item, this)

    private val roundAnswerContainer: LinearLayout? = rootView?.findViewById(R.id.nps_round_answer_container)
    private val squareAnswerContainer: LinearLayout? = rootView?.findViewById(R.id.nps_square_answer_container)

    private val titleView: TextView? = rootView?.findViewById(R.id.on_service_ng_question_info_item_title)

    private var itemModel: NpsItemModel? = null
    /**
     * These lists hold the answers in display order. ItemClickListener positions index into them,
     * so they must match the buttons last rendered.
     */
    private val roundButtonDataList = ArrayList<NpsAnswer>()
    private val squareButtonDataList = ArrayList<NpsAnswer>()

    private var detailDialog: NpsDetailDialogFragment? = null


    /**
     * Dismisses any open detail dialog when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detailDialog?.dismiss()
    }

    /**
     * The title gets 27 px of right padding only for in-service questions.
     */
    private fun setQuestionTxt(title: String) {
        if (itemModel?.source == NpsSource.IN_SERVICE) {
            titleView?.setPadding(0, 0, 27, 0)
        }

        titleView?.let { textView ->
            val questionAndMarker = SpannableStringBuilder()
            // A "*" is appended and replaced by an image span. For "Hi" (length 2) the span covers
            // index 2 to 3, which is exactly the "*".
            questionAndMarker.append(title)
                .append("*")
                .setSpan(
                    PromptImageSpan(context, R.drawable.kf_ic_feedback_anonymity, 4f),
                    title.length,
                    title.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            textView.text = questionAndMarker
        }
    }

    /**
     * 渲染首层自定义按键，包括圆形按键和正方形按钮
     */
    fun renderView(data: NpsItemModel) {
        // Returns without touching the current model or buttons, so an untitled question leaves
        // any earlier render in place.
        if (data.question.title.isNullOrEmpty()) {
            return
        }

        if (data.source == NpsSource.HALF_DIALOG) {
            LorreTroOmegaHelper.trackEvent("kf_end_nps_pop_sw","quiz_name",data.question.title)
        }

        itemModel = data

        roundButtonDataList.clear()
        squareButtonDataList.clear()
        // Null answers and answers of neither type are dropped and get no button.
        data.question.answerList?.forEach { item ->
            if (item?.type == NpsButtonType.ROUND.type) {
                roundButtonDataList.add(item)
            } else if (item?.type == NpsButtonType.SQUARE.type) {
                squareButtonDataList.add(item)
            }
        }

        setQuestionTxt(data.question.title)
        renderRoundButtons()
        renderSquareButtons()

        // Reports the first answer that arrives already selected to the listener, without changing
        // any selection flags.
        data.question.answerList?.firstOrNull { it != null && it.isSelected }?.let {
            dispatchClickAnswer(it)
        }
    }

    private fun renderRoundButtons() {
        roundAnswerContainer?.removeAllViews()
        roundButtonDataList.forEachIndexed { index, item ->
            val btnView = NpsRoundAnswerView(context)
            btnView.renderView(item)

            // Type 1 marks a round button for ItemClickListener.
            btnView.setOnClickListener(
                ItemClickListener(this, index, 1)
            )

            // Zero width with weight 1 splits the row evenly among the round buttons.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            roundAnswerContainer?.addView(btnView, params)
        }
    }

    private fun renderSquareButtons() {
        squareAnswerContainer?.removeAllViews()
        // Every square button is 30 dp tall and shares the row width equally.
        val viewHeight = KotlinUtils.getDp(30)
        squareButtonDataList.forEachIndexed { index, item ->
            val btnView = NpsSquareAnswerView(context)
            btnView.renderRadioView(item)

            val params = LinearLayout.LayoutParams(0, viewHeight, 1f)

            // Every square button but the last gets a 16 px right margin; three buttons get 16, 16
            // and 0.
            val margin = if (index == squareButtonDataList.size - 1) 0 else 16
            params.setMargins(0, 0, margin, 0)

            btnView.setOnClickListener(
                ItemClickListener(this, index, 0)
            )

            squareAnswerContainer?.addView(btnView, params)
        }
    }


    private fun handleAnswerClick(answer: NpsAnswer, answerType: String, position: Int) {
        itemModel?.let { dataScheme ->
            when (dataScheme.source) {
                NpsSource.IN_SERVICE -> {
                    // Writes each row's selection flags back onto the question's answerList,
                    // matching answers by answerText, before the dialog receives that question.
                    setSingleAnswerSelected(answer, answerType, position)
                    val oldList = dataScheme.question.answerList
                    roundButtonDataList.forEach {roundCurrentItem ->
                        val foundData = oldList?.firstOrNull {
                            it?.answerText contentEquals roundCurrentItem.answerText
                        }
                        foundData?.isSelected = roundCurrentItem.isSelected
                    }
                    squareButtonDataList.forEach {squareCurrentItem ->
                        val foundData = oldList?.firstOrNull {
                            it?.answerText contentEquals squareCurrentItem.answerText
                        }
                        foundData?.isSelected = squareCurrentItem.isSelected
                    }

                    // If the context is not a FragmentActivity, no dialog is shown, but the
                    // selection change above remains.
                    val activity = context as? FragmentActivity ?: return
                    detailDialog = NpsDetailDialogFragment(dataScheme.question, object : INpsComponentContainer.NpsDialogListener {
                        override fun onCloseDialog() {
                            // Closing the dialog clears the flags in both rows, but the buttons
                            // are not redrawn here.
                            clearSelection(roundButtonDataList)
                            clearSelection(squareButtonDataList)
                        }

                        override fun onSubmitSuccess() {
                            itemModel?.npsActionListener?.onSubmitSuccess()
                        }
                    })
                    detailDialog?.show(activity.supportFragmentManager, "NpsDetailDialogFragment")
                }
                NpsSource.HALF_DIALOG -> {
                    setSingleAnswerSelected(answer, answerType, position)

                    // Redraws both rows from the lists, so the buttons pick up the new flags.
                    renderRoundButtons()
                    renderSquareButtons()
                }
            }
        }
    }

    /**
     * 点击答案回调
     */
    private fun dispatchClickAnswer(answer: NpsAnswer?) {
        // A null answer, which means a deselect, reaches the listener with a null reason list and
        // null feedback text.
        val reasonList = answer?.reasonList
            ?.map { reason ->
                NpsReason(reason)
            }
        itemModel?.npsActionListener?.onClickAnswer(answer, answer?.feedbackReasonText, reasonList)
    }

    private fun setSingleAnswerSelected(
        answer: NpsAnswer, answerType: String, position: Int
    ) {
        // Toggles the tapped row and clears the other one, so at most one answer across both rows
        // is selected. An unknown type changes nothing.
        when (answerType) {
            NpsButtonType.ROUND.type -> {
                toggleAnswer(answer, roundButtonDataList, position)
                clearSelection(squareButtonDataList)
            }
            NpsButtonType.SQUARE.type -> {
                toggleAnswer(answer, squareButtonDataList, position)
                clearSelection(roundButtonDataList)
            }
        }
    }

    class ItemClickListener(
        private val view: NpsItemView,
        private val position: Int,
        private val type: Int // 0: 方形按钮, 1: 圆形按钮
    ) : OnClickListener {

        override fun onClick(v: View?) {
            // Any type other than 0 or 1 is ignored.
            when (type) {
                0 -> {
                    view.handleAnswerClick(
                        view.squareButtonDataList[position],
                        NpsButtonType.SQUARE.type,
                        position
                    )
                }
                1 -> {
                    view.handleAnswerClick(
                        view.roundButtonDataList[position],
                        NpsButtonType.ROUND.type,
                        position
                    )
                }
            }
        }
    }

    private fun toggleAnswer(
        answer: NpsAnswer,
        dataList: ArrayList<NpsAnswer>,
        index: Int
    ) {
        // Tapping the selected answer again clears it and reports null. Tapping another answer
        // clears the row first, so only one stays selected in it.
        val currentTargetItem = dataList[index]
        if (currentTargetItem.isSelected) {
            currentTargetItem.isSelected = false
            dispatchClickAnswer(null)
        } else {
            dataList.forEach { item ->
                item.isSelected = false
            }

            currentTargetItem.isSelected = true
            dispatchClickAnswer(answer)
        }
    }

    private fun clearSelection(dataList: ArrayList<NpsAnswer>) {
        dataList.forEach { item ->
            item.isSelected = false
        }
    }
}
