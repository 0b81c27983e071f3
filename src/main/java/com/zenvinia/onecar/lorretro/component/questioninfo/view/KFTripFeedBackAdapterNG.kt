/*
 * Renders trip feedback questions in a RecyclerView, one row per question, with at most two answer
 * buttons per row. Binding fills in the title, answer texts, icons and click counts from each
 * question. Once a question is answered, binding hides its unchosen answers. Clicking an answer
 * runs a short scale-down-and-recover animation, reports the choice through the feedback callback,
 * raises the stored click count and swaps in the chosen icon. A flag shared by the whole adapter
 * is set on click and cleared by the animation or by the callback's completion lambda, and it
 * drops clicks on every row until then.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class KFTripFeedBackAdapterNG(
    private val context: Context,
    private val questionList: List<KFPDataTripFeedBackResponse.KFTripQuestionInfo>?,
    private val feedbackCallback: IKFTripFeedbackView.OnServiceFeedbackCallback?
) : RecyclerView.Adapter<KFTripFeedBackAdapterNG.ViewHolder>() {

    /**
     * These references are reassigned on every create and bind, so they point at whichever row was
     * inflated or bound most recently.
     */
    private var questionTitleView: TextView? = null
    /**
     * Format for the click count; a count of 3 shows as x3.
     */
    private val clickNumberFormat = "x%d"
    private var answerContainer: ConstraintLayout? = null
    /**
     * Shared by all rows: while it is true, every answer click is ignored.
     */
    private var animating = false

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Shrinks the view to the given scale and back, then clears the animating flag
    fun animateAnswerView(
        view: View,
        scale: Float
    ) {
        /**
         * First phase: 125 ms from full size down to the given scale, for example 1.0 to 0.95 when
         * called from a click.
         */
        val groupAnimatorReduce = ValueAnimator.ofFloat(1f, scale).apply {
            duration = 125L
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }
        }

        /**
         * Second phase: 175 ms from the scale back to 1.0, so one press lasts 300 ms in total.
         */
        val groupAnimatorRecover = ValueAnimator.ofFloat(scale, 1f).apply {
            duration = 175L
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }
        }

        val animatorSet = AnimatorSet()
        /**
         * The recover phase is set to run only after the reduce phase.
         */
        animatorSet.play(groupAnimatorRecover).after(groupAnimatorReduce)

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }

            // Cancel clears the flag too, so a cancelled animation cannot leave clicks blocked.
            override fun onAnimationCancel(animation: Animator) {
                animating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    override fun getItemCount(): Int {
        // A null question list gives zero rows.
        return questionList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.on_service_ng_feedback_item, parent, false)
        questionTitleView = itemView.findViewById(R.id.on_service_ng_question_info_item_title)
        answerContainer = itemView.findViewById(R.id.onservice_feedback_answer_container)
        return ViewHolder(itemView)
    }

    /**
     * Carries the question, the answer and the row views that one answer's click acts on.
     */
    private inner class AnswerClickListener(
        val item: KFPDataTripFeedBackResponse.KFTripQuestionInfo,
        val answer: KFPDataTripFeedBackResponse.KFTripAnswerInfo?,
        val iconView: ImageView?,
        val statisticsView: TextView?
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A click is dropped while any row is animating. It is also dropped when the callback,
            // answer, route flag or question id is missing, or when the question is already
            // answered (status 1).
            if (animating) {
                return
            }
            feedbackCallback ?: return
            answer ?: return
            item.forRoute ?: return
            item.questionId ?: return
            if (item.questionAnswerStatus == 1) {
                return
            }

            // The flag is raised before the animation starts, so a second tap during it returns
            // early above.
            animating = true
            v ?: return
            animateAnswerView(v, 0.95f)
            // The lambda lets the callback clear the flag as well, whether or not the animation
            // has ended.
            feedbackCallback?.onClickQuestionAnswer(item, answer) { animating = false }

            //计数更换
            item.questionClickNumber = (item.questionClickNumber ?: 0) + 1
            // The item's count was just incremented, with null counted as 0, so the first click
            // shows x1.
            statisticsView?.text = String.format(clickNumberFormat, item.questionClickNumber)

            //设置图标
            if (iconView != null) {
                // Switches this answer to its chosen icon at once, without waiting for a rebind.
                ConstantKit.loadImage(context, answer.answerIconChosen, iconView)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list or a null entry leaves the row as it was last bound.
        val item = questionList?.get(position) ?: return
        // Looked up again from this holder, so the shared fields refer to the row being bound
        // rather than the last one created.
        questionTitleView = holder.itemView.findViewById(R.id.on_service_ng_question_info_item_title)
        answerContainer = holder.itemView.findViewById(R.id.onservice_feedback_answer_container)
        questionTitleView?.text = item.questionBody
        // With no answers, only the title is updated.
        val answerList = item.answerList ?: return
        for (i in answerList.indices) {

            val index = i

            // Only the first two answers are shown, each in the container child at the same index;
            // further answers are skipped.
            if (i >= 2) {
                break
            }

            val bindAnswerInfo = answerList[i]
            // A missing child, or one that is not a ConstraintLayout, skips only this answer.
            val answerContainerItem = (answerContainer?.getChildAt(i) as? ConstraintLayout) ?: continue

            // When answered (status 1), answers with answerIsChosen 0 are hidden, leaving only the
            // chosen one visible.
            if (item.questionAnswerStatus == 1
                && bindAnswerInfo?.answerIsChosen == 0) {
                answerContainerItem.visibility = View.GONE
                continue
            }

            // Visibility is reset because a recycled row may still be GONE from an earlier bind.
            answerContainerItem.visibility = View.VISIBLE
            // Index 0 uses the low views and index 1 the high views.
            val answerTextView = if(index == 0) {answerContainerItem.findViewById<TextView>(R.id.onservice_feedback_answer_low_txt)} else {answerContainerItem.findViewById<TextView>(R.id.onservice_feedback_answer_high_txt)}
            val answerIcon = if(index == 0) {answerContainerItem.findViewById<ImageView>(R.id.onservice_feedback_answer_low_icon)} else {answerContainerItem.findViewById<ImageView>(R.id.onservice_feedback_answer_high_icon)}
            val answerStatistics = if (index == 0) {answerContainerItem.findViewById<TextView>(R.id.onservice_feedback_answer_low_num)} else {answerContainerItem.findViewById<TextView>(R.id.onservice_feedback_answer_high_num)}
            answerTextView?.text = bindAnswerInfo?.answerText

            if (answerIcon != null) {
                // An answerIsChosen of 0 picks the plain icon; any other value, null included,
                // picks the chosen icon.
                ConstantKit.loadImage(
                    context,
                    if (bindAnswerInfo?.answerIsChosen == 0) {
                        bindAnswerInfo.answerIcon
                    } else {
                        bindAnswerInfo?.answerIconChosen
                    },
                    answerIcon
                )
            }

            // Counts are shown only for answered questions.
            if (item.questionAnswerStatus == 1) {
                answerStatistics?.visibility = View.VISIBLE
                // For example, a click number of 5 shows as x5.
                answerStatistics?.text = String.format(clickNumberFormat, item.questionClickNumber)
            } else {
                answerStatistics?.visibility = View.GONE
            }

            // The listener is rebuilt on each bind, so it carries this position's question and
            // answer and not those of a recycled row.
            val clickYes = AnswerClickListener(item, bindAnswerInfo, answerIcon, answerStatistics)

            answerContainerItem.setOnClickListener(clickYes)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position uses the same single view type.
        return 1
    }
}
