/*
 * Renders the question card: a title with an anonymity icon, up to two answer options and an
 * entrance link. Clicks on options and the entrance are sent to the callback from setCallback,
 * which is read at click time, so it only has to be set before the first click. The class also
 * acts as a component container, passing creation and registration to the creator from
 * setComponentCreator; until that is set, createComponent returns null and addComponent does
 * nothing.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.util.collection.CollectionUtil
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.model.FeedbackQuestionModel
import com.zenvinia.rider.R

/**
 * 反馈评价入口
 */
class FeedbackEvaluateView(private val context: Context) : IComponentContainer, IFeedbackEvaluateView {

    private var callback: IFeedbackEvaluateView.FeedbackEvaluateCallback? = null
    private var componentCreator: IComponentContainer.IComponentCreator? = null

    private var view: View
    private val title: TextView
    private val anonymityIcon: ImageView
    private val entranceView: TextView
    private val answerContainer: ConstraintLayout

    init {
        // The layout is inflated with no parent, and the host attaches it through getView.
        view = LayoutInflater.from(context).inflate(R.layout.c_question_evaluate_lorretro, null)
        title = view.findViewById(R.id.evaluate_title)
        anonymityIcon = view.findViewById(R.id.evaluate_ic_anonymity)
        entranceView = view.findViewById(R.id.evaluate_entrance)
        answerContainer = view.findViewById(R.id.answer_container)
    }

    override fun setComponentCreator(componentCreator: IComponentContainer.IComponentCreator) {
        this.componentCreator = componentCreator
    }

    override fun createComponent(
        componentId: String,
        parent: ViewGroup?,
        params: Bundle?
    ): IComponent<IView, IPresenter<IView>>? {
        // The parent argument is ignored; null is always passed to the creator.
        val component = componentCreator?.createComponent<IComponent<IView, IPresenter<IView>>>(componentId, null, params)
        // A component is returned only if it has a presenter and its view has a root view.
        if (component?.presenter != null && component.view?.view != null) {
            return component
        }
        return null
    }

    override fun addComponent(component: IComponent<*, *>) {
        componentCreator?.registerComponent(component)
    }


    override fun setCallback(callback: IFeedbackEvaluateView.FeedbackEvaluateCallback) {
        this.callback = callback
    }

    override fun updateContent(
        content: String?,
        isAnswer: Boolean,
        answerList: List<FeedbackQuestionModel.QuestionAnswer>?
    ) {
        // A null content keeps the previous title and icon visibility.
        content?.let {
            title.text = it
            anonymityIcon.visibility = View.VISIBLE
        }
        // A null or empty list hides the whole option area; the option views keep whatever they
        // were last bound to.
        if (CollectionUtil.isEmpty(answerList)) {
            answerContainer.visibility = View.GONE
            return
        }
        answerContainer.visibility = View.VISIBLE
        // 最多展示前两个选项
        var answerIndex = 0
        // return@forEach only skips the current item, so the loop still visits every item. For
        // five answers, children 0 and 1 are bound and items 2–4 are skipped.
        answerList!!.forEach {
            if (answerIndex >= 2) {
                return@forEach
            }
            // getChildAt returns null if the container has fewer children; the nullable cast then
            // makes every bind step a no-op.
            bindAnswerOption(answerContainer.getChildAt(answerIndex) as TextView?, isAnswer, it)
            answerIndex++
        }
    }

    override fun showEntrance(content: String?, isShow: Boolean) {
        // Empty content keeps the previous entrance text.
        if (!TextUtils.isEmpty(content)) {
            entranceView.text = content
        }
        entranceView.visibility = if (isShow) View.VISIBLE else View.GONE
        // Each call replaces the click listener.
        entranceView.setOnClickListener {
            callback?.onEntranceClick()
        }
    }

    override fun setViewEnabled(enabled: Boolean) {
        // Only the root's enabled flag changes; children such as the option views keep their own
        // enabled state and click listeners.
        this.view.isEnabled = enabled
    }

    private fun bindAnswerOption(
        textView: TextView?,
        isAnswer: Boolean,
        answer: FeedbackQuestionModel.QuestionAnswer
    ) {
        // Once answered, only chosen options stay visible.
        if (isAnswer && answer.answerIsChosen == 0) {
            textView?.visibility = View.GONE
            return
        }
        textView?.visibility = View.VISIBLE
        // Options can be tapped only while the question is unanswered.
        textView?.isEnabled = !isAnswer
        textView?.text = answer.answerText

        // A resource id of 0 clears the top drawable.
        var drawable = 0
        if (answer.answerState == 1) {
             drawable = R.drawable.kf_selector_question_evaluate_low
        } else if (answer.answerState == 3) {
             drawable = R.drawable.kf_selector_question_evaluate_high
        }
        // The selected state drives the option's selector drawable.
        textView?.isSelected = (answer.answerIsChosen == 1)
        textView?.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
        textView?.setOnClickListener { callback?.onAnswerClick(answer) }
    }

    override fun getView(): View {
        return view
    }
}
