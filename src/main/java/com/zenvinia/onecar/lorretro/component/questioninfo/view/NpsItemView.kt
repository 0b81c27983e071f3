/*
 * Shows one question as a title with a trailing image, a row of round answer buttons and a row of
 * square answer buttons. It reports the choices to the item model's action listener. renderView
 * splits the question's answers into two lists by type, draws both rows and reports any answer
 * already marked selected. Each button's click listener looks up its answer by index in those
 * lists and passes it to handleAnswerClick. That method toggles the isSelected flags so that at
 * most one answer across both rows is selected. With IN_SERVICE source it then opens a detail
 * dialog; with HALF_DIALOG source it redraws both rows in place.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.nps.view.dialog.NpsDetailDialogFragment
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.PromptImageSpan
import com.zenvinia.sdk.util.KotlinUtils

class NpsItemView(
    context: Context,
    attrs: AttributeSet? = null

) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * Round buttons pass this as the click listener's type, and AgreementClickListener reads
         * type 0 as the round list; square buttons pass 1.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * Used to empty the other row after a pick, and to reset both rows when the detail dialog
         * closes.
         */
        private fun clearSelection(selectionList: List<NpsModel.NpsAnswer>) {
            for (selectedItem in selectionList) {
                selectedItem.isSelected = false
            }
        }
    }

    /**
     * Set by renderView. Until then handleAnswerClick does nothing and notifyAnswerClick reaches
     * no listener.
     */
    private var itemModel: NpsModel.NpsItemModel? = null

    /**
     * Kept so onDetachedFromWindow can dismiss the last dialog this view opened.
     */
    private var detailDialog: NpsDetailDialogFragment? = null

    /**
     * These lists hold the same answer objects as the question's answerList, split by type. The
     * click listeners index into them, and renderView redraws the buttons after every rebuild so
     * those indexes stay in step.
     */
    private val roundButtonDataList = ArrayList<NpsModel.NpsAnswer>()
    private val squareButtonDataList = ArrayList<NpsModel.NpsAnswer>()

    private val contentView: View?
    private val roundAnswerContainer: LinearLayout?
    private val squareAnswerContainer: LinearLayout?
    private val titleView: TextView?

    init {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search its children.
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.on_service_ng_nps_item, this)
        roundAnswerContainer = contentView?.findViewById(R.id.nps_round_answer_container)
        squareAnswerContainer = contentView?.findViewById(R.id.nps_square_answer_container)
        titleView = contentView?.findViewById(R.id.on_service_ng_question_info_item_title)
    }

    private fun setQuestionTxt(question: String) {
        val source = itemModel?.source
        titleView?.apply {
            if (source == NpsModel.NpsSource.IN_SERVICE) {
                setPadding(0, 0, 27, 0)
            }
            // The asterisk is a placeholder that the image span replaces. For a 4-character
            // question the span covers index 4 to 5.
            val spannableString = SpannableStringBuilder(question).append("*")
            spannableString.setSpan(
                PromptImageSpan(
                    context, R.drawable.kf_ic_feedback_anonymity, 4F
                ), question.length, question.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannableString
        }
    }

    /**
     * An answer picked in one row clears every flag in the other row. An unknown type, including
     * the empty string sent for an answer with no type, changes nothing.
     */
    private fun selectAnswer(tobeSelectedItem: NpsModel.NpsAnswer?, type: String, index: Int) {
        val selectionList: ArrayList<NpsModel.NpsAnswer>?
        val clearList: ArrayList<NpsModel.NpsAnswer>?
        if (type == NpsModel.NpsButtonType.ROUND.type) {
            selectionList = roundButtonDataList
            clearList = squareButtonDataList
        } else if (type == NpsModel.NpsButtonType.SQUARE.type) {
            selectionList = squareButtonDataList
            clearList = roundButtonDataList
        } else {
            return
        }
        toggleSelection(tobeSelectedItem, selectionList, index)
        clearSelection(clearList)
    }

    private fun handleAnswerClick(
        tobeSelectedItem: NpsModel.NpsAnswer?,
        type: String,
        index: Int
    ) {
        val theItemModel = itemModel ?: return
        when (theItemModel.source) {
            NpsModel.NpsSource.IN_SERVICE -> {
                selectAnswer(tobeSelectedItem, type, index)
                // nps弹窗逻辑走这里
                val answerList = theItemModel.question.answerList
                // Copies each row's flags onto the first answer in answerList with the same
                // answerText, so the dialog built from that question sees the current choice.
                for (roundItem in roundButtonDataList) {
                    val selectItem = answerList?.firstOrNull { it?.answerText == roundItem.answerText }
                    selectItem?.isSelected = roundItem.isSelected
                }
                for (squareItem in squareButtonDataList) {
                    val selectItem = answerList?.firstOrNull { it?.answerText == squareItem.answerText }
                    selectItem?.isSelected = squareItem.isSelected
                }

                // Without a FragmentActivity there is no fragment manager to show the dialog, so
                // the flags stay changed but nothing opens.
                val activity = context as? FragmentActivity ?: return
                detailDialog = NpsDetailDialogFragment(
                    theItemModel.question,
                    object : INpsComponentContainer.NpsDialogListener {
                        // Closing the dialog resets the flags in both rows.
                        override fun onCloseDialog() {
                            clearSelection(roundButtonDataList)
                            clearSelection(squareButtonDataList)
                        }

                        override fun onSubmitSuccess() {
                            itemModel?.npsActionListener?.onSubmitSuccess()
                        }
                    })
                detailDialog?.show(
                    activity.supportFragmentManager,
                    "NpsDetailDialogFragment"
                )
            }

            NpsModel.NpsSource.HALF_DIALOG -> {
                // nps半弹窗逻辑走这里
                selectAnswer(tobeSelectedItem, type, index)
                // The rows are redrawn here so the new flags show at once.
                renderRoundButtons()
                renderSquareButtons()
            }
        }
    }

    /**
     * 渲染圆形点击按钮
     */
    private fun renderRoundButtons() {
        // Buttons are rebuilt on every render. Zero width with weight 1 makes them share the row
        // equally.
        roundAnswerContainer?.removeAllViews()
        roundButtonDataList.forEachIndexed { i, answerItem ->
            val answerView = NpsRoundAnswerView(
                context
            )
            answerView.renderView(answerItem)
            answerView.setOnClickListener(AgreementClickListener(this, i, DEFAULT_INDEX))
            roundAnswerContainer?.addView(
                answerView,
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )
        }
    }

    /**
     * 渲染选项点击按钮
     */
    private fun renderSquareButtons() {
        squareAnswerContainer?.removeAllViews()
        squareButtonDataList.forEachIndexed { i, answer ->
            val answerView = NpsSquareAnswerView(
                context
            )
            answerView.renderRadioView(answer)
            // Every square button except the last gets a 15dp right margin. With three answers,
            // the first two have a gap after them and the third has none.
            val isLast = i == squareButtonDataList.size - 1
            val margin = if (isLast) 0 else KotlinUtils.getDp(15)
            val layoutParams =
                LinearLayout.LayoutParams(0, KotlinUtils.getDp(25), 1f)
            layoutParams.setMargins(0, 0, margin, 0)
            answerView.setOnClickListener(AgreementClickListener(this, i, 1))
            squareAnswerContainer?.addView(
                answerView,
                layoutParams
            )
        }
    }

    /**
     * index is a position within selectionList. Example: in a row of three with index 1 selected,
     * tapping index 1 leaves none selected and reports null. Tapping index 2 clears the row,
     * selects only index 2 and reports it.
     */
    private fun toggleSelection(
        tobeSelectedItem: NpsModel.NpsAnswer?,
        selectionList: ArrayList<NpsModel.NpsAnswer>,
        index: Int
    ) {
        val fixedItem = selectionList[index]
        if (fixedItem.isSelected) {
            fixedItem.isSelected = false
            notifyAnswerClick(null)
        } else {
            for (selectedItem in selectionList) {
                selectedItem.isSelected = false
            }
            fixedItem.isSelected = true
            notifyAnswerClick(tobeSelectedItem)
        }
    }

    /**
     * Each raw reason is wrapped in a new NpsReason. A null answer or a null reasonList gives a
     * null reason list, and a null answer also sends null text.
     */
    private fun notifyAnswerClick(npsAnswer: NpsModel.NpsAnswer?) {
        val reasonList = npsAnswer?.reasonList
        val hitReasonList = if (npsAnswer == null || reasonList == null) {
            null
        } else {
            ArrayList<NpsModel.NpsReason>().apply {
                reasonList.forEach {
                    add(NpsModel.NpsReason(it))
                }
            }
        }
        itemModel?.npsActionListener?.onClickAnswer(
            npsAnswer, npsAnswer?.feedbackReasonText, hitReasonList
        )
    }

    /**
     * Dismisses any dialog this view opened once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detailDialog?.dismiss()
    }

    /**
     * A question with a null or empty title is skipped entirely, and the earlier item model and
     * buttons stay in place.
     */
    fun renderView(data: NpsModel.NpsItemModel) {
        if (data.question.title.isNullOrEmpty()) {
            return
        }
        // 半弹窗在这里上报 新版曝光
        if (data.source == NpsModel.NpsSource.HALF_DIALOG) {
            // The exposure event is sent on each HALF_DIALOG render.
            LorreTroOmegaHelper.trackOrderEventWithParams(
                "kf_end_nps_pop_sw",
                mapOf(
                    "quiz_name" to data.question.title,
                    "is_new_version" to 1
                )
            )
        }
        itemModel = data
        val answerList = data.question.answerList
        roundButtonDataList.clear()
        squareButtonDataList.clear()
        // Null answers and answers whose type is neither ROUND nor SQUARE appear in no row.
        answerList?.forEach {
            when (it?.type) {
                NpsModel.NpsButtonType.ROUND.type -> {
                    roundButtonDataList.add(it)
                }

                NpsModel.NpsButtonType.SQUARE.type -> {
                    squareButtonDataList.add(it)
                }
            }
        }
        setQuestionTxt(data.question.title)
        renderRoundButtons()
        renderSquareButtons()
        // Reports the first answer already marked selected, of any type, so a restored choice
        // reaches the listener without a click.
        data.question.answerList?.firstOrNull { it?.isSelected == true }?.let {
            notifyAnswerClick(it)
        }
    }

    /**
     * The answer is looked up by index when the click happens, so the listener always gets the
     * row's current object.
     */
    private class AgreementClickListener(
        private val view: NpsItemView,
        private val itemIndex: Int,
        private val type: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickedItem = if (type == 0) {
                view.roundButtonDataList[itemIndex]
            } else {
                view.squareButtonDataList[itemIndex]
            }
            // A null type becomes an empty string, which selectAnswer ignores.
            view.handleAnswerClick(clickedItem, clickedItem.type ?: "", itemIndex)
        }
    }

}
