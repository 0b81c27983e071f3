/*
 * Contract between the feedback card view and its presenter. The presenter drives content and
 * entrance visibility through these calls, and receives user clicks back through
 * FeedbackEvaluateCallback.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate.view

import android.os.Bundle
import android.view.ViewGroup

import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.model.FeedbackQuestionModel

/**
 * <p> 反馈评价视图接口
 */
interface IFeedbackEvaluateView : IView {
    /**
     * 创建component
     */
    fun createComponent(id: String, container: ViewGroup?, params: Bundle?) : IComponent<IView, IPresenter<IView>>?

    /**
     * 动态添加Component
     */
    fun addComponent(component: IComponent<*, *>)

    /**
     * 设置回调
     */
    fun setCallback(callback: FeedbackEvaluateCallback)

    /**
     * 显示/隐藏入口
     */
    fun showEntrance(content: String?, isShow: Boolean)
    /**
     * 更新页面UI内容
     */
    fun updateContent(
        content: String?, isAnswer: Boolean, answerList: List<FeedbackQuestionModel.QuestionAnswer>?)


    /**
     * 设置视图是否可用
     * @param enabled true为可用 false为不可用
     */
    fun setViewEnabled(enabled: Boolean)

    /**
     * The component binds the presenter here, so the presenter implements this interface.
     */
    interface FeedbackEvaluateCallback {
        /**
         * 点击回答选项回调
         */
        fun onAnswerClick(answer: FeedbackQuestionModel.QuestionAnswer)

        // Fired when the entrance text is tapped.
        fun onEntranceClick()
    }
}
