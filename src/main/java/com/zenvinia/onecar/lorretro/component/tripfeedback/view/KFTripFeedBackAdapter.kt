/*
 * Shows each feedback question as a list row with up to two answer slots and handles taps on them.
 * Binding picks the default or chosen icon, and once a question is answered it hides the unchosen
 * answer and shows the click count. A tap on an unanswered question plays a bounce and hands the
 * answer to the callback. One animating flag shared by all rows blocks further taps until the
 * bounce ends or resetAnimating runs. A tap on an answered question undoes the choice locally.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback.view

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class KFTripFeedBackAdapter(
    val context: Context,
    private val questionList: List<KFPDataTripFeedBackResponse.KFTripQuestionInfo?>?,
    private val callback: IKFTripFeedbackView.OnServiceFeedbackCallback?
)
    : RecyclerView.Adapter<KFTripFeedBackAdapter.ViewHolder>() {
    private var titleView: TextView? = null
    private var answerContainer: ConstraintLayout? = null
    /**
     * A count of 3 shows as x3.
     */
    private val countFormat = "x%d"
    /**
     * This single flag covers the whole adapter, so a tap in any row is ignored while any answer
     * animation runs.
     */
    private var animating = false

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun animateAnswer(view: View, scale: Float) {
        /**
         * Scales from 1.0 to scale over 125 ms, then back to 1.0 over 175 ms. With 1.5 the view
         * grows by half and returns.
         */
        val shrinkAnimator = ValueAnimator.ofFloat(1.0f, scale)
        shrinkAnimator.duration = 125
        shrinkAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            view.scaleX = value
            view.scaleY = value
        }
        val restoreAnimator = ValueAnimator.ofFloat(scale, 1.0f)
        restoreAnimator.duration = 175
        restoreAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            view.scaleX = value
            view.scaleY = value
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(restoreAnimator).after(shrinkAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {}
            // The flag is cleared on both end and cancel, so taps are not left blocked if the
            // animation is cut short.
            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                animating = false
            }

        })
        animatorSet.start()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.c_onservice_feedback_item, parent, false)
        titleView = view.findViewById(R.id.onservice_feedback_title)
        answerContainer = view.findViewById(R.id.onservice_feedback_answer_container)
        return ViewHolder(view)
    }

    fun resetAnimating() {
        animating = false
    }

    private fun onClick(question: KFPDataTripFeedBackResponse.KFTripQuestionInfo, answer: KFPDataTripFeedBackResponse.KFTripAnswerInfo, icon: ImageView, numberView: TextView) {
        // Only an unanswered question with an unchosen answer is submitted. A tap while animating,
        // or with no callback, does nothing.
        if (question.questionAnswerStatus == 0 && answer.answerIsChosen == 0){
            if (!animating && callback != null) {
                animating = true
                animateAnswer(icon,1.5f)
                callback.onClickQuestionAnswer(question, answer, this::resetAnimating)
            }
        } else {
            // Undoing a choice stays local and no callback runs. A count of 4 becomes 3 and shows
            // as x3, while a null count and its label are left as they are. A tap on an unanswered
            // question whose answer is already chosen falls through here and does nothing.
            if (question.questionAnswerStatus == 1) {
                numberView.visibility = View.VISIBLE
                question.questionClickNumber?.let {
                    question.questionClickNumber = it - 1
                    numberView.text = String.format(countFormat, question.questionClickNumber)
                }
                answer.answerIsChosen = 0
                ConstantKit.loadImage(context, answer.answerIcon, icon)
                question.questionAnswerStatus = 0
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null question returns before binding, so the recycled view keeps its earlier content.
        val question = questionList?.get(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.onservice_feedback_title)?.text = question.questionBody
        question.answerList?.forEachIndexed { index, answer ->
            // The layout only holds a low and a high answer slot
            if (index >= 2) return@forEachIndexed
            // The container's child at the answer index is the slot. A missing slot, or one that
            // is not a ConstraintLayout, is skipped.
            val child = holder.itemView.findViewById<ConstraintLayout>(R.id.onservice_feedback_answer_container)?.getChildAt(index)
            val child1 = child as? ConstraintLayout ?: return@forEachIndexed

            // Once a question is answered, only its chosen answer stays visible.
            if (question.questionAnswerStatus == 1 &&
                answer?.answerIsChosen == 0) {
                child1.visibility = View.GONE
            } else {
                child1.visibility = View.VISIBLE
                // Index 0 uses the low slot's views, and index 1 uses the high slot's views.
                val textView: TextView? = if (index == 0) {
                    child1.findViewById(R.id.onservice_feedback_answer_low_txt)
                } else {
                    child1.findViewById(R.id.onservice_feedback_answer_high_txt)
                }

                val iconView: ImageView? = if (index == 0) {
                    child1.findViewById(R.id.onservice_feedback_answer_low_icon)
                } else {
                    child1.findViewById(R.id.onservice_feedback_answer_high_icon)
                }

                val numberView: TextView? = if (index == 0) {
                    child1.findViewById(R.id.onservice_feedback_answer_low_num)
                } else {
                    child1.findViewById(R.id.onservice_feedback_answer_high_num)
                }
                textView?.text = answer?.answerText
                iconView?.let { icon ->
                    if (answer?.answerIsChosen == 0) {
                        ConstantKit.loadImage(context, answer.answerIcon, icon)
                    } else {
                        ConstantKit.loadImage(context, answer?.answerIconChosen, icon)
                    }
                }
                if (question.questionAnswerStatus == 1
                ) {
                    numberView?.let { it.visibility = View.VISIBLE }
                    numberView?.let { it.text = String.format(countFormat, question.questionClickNumber) }
                } else {
                    numberView?.visibility = View.GONE
                }
                // Each bind replaces the listener, so a tap uses the question and answer of the
                // latest bind.
                child1.setOnClickListener {
                    iconView?.let {icon ->
                        if (numberView == null || answer == null) return@setOnClickListener
                        onClick(question, answer, icon, numberView)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return questionList?.size ?: 0
    }

    /**
     * Every row shares one layout, so one constant type serves all positions.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }
}
