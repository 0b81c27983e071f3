/*
 * Builds and connects the feedback-evaluate card: onCreatePresenter makes a
 * FeedbackEvaluatePresenter from the params, and onCreateView makes a FeedbackEvaluateView from
 * the params' activity. bind then registers the presenter as the view's callback, so answer and
 * entrance clicks on the card reach the presenter.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.presenter.FeedbackEvaluatePresenter
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.view.FeedbackEvaluateView
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.view.IFeedbackEvaluateView

/**
 * 反馈评价组件
 */
class FeedbackEvaluateComponent : BaseComponent<IFeedbackEvaluateView, FeedbackEvaluatePresenter>() {

    override fun onCreatePresenter(params: ComponentParams): FeedbackEvaluatePresenter {
        return newPresenter(params)
    }

    override fun onCreateView(
        params: ComponentParams,
        parentView: ViewGroup?
    ): IFeedbackEvaluateView {
        // parentView is not used; the view inflates its own root without a parent.
        return newView(params)
    }

    override fun bind(
        params: ComponentParams?,
        view: IFeedbackEvaluateView,
        presenter: FeedbackEvaluatePresenter
    ) {
        bindViewPresenter(params, view, presenter)
    }

    private fun bindViewPresenter(
        params: ComponentParams?,
        view: IFeedbackEvaluateView,
        presenter: FeedbackEvaluatePresenter
    ) {
        //设置view的callback回调给presenter的listener
        view.setCallback(presenter)
    }

    private fun newPresenter(params: ComponentParams): FeedbackEvaluatePresenter {
        val presenter = FeedbackEvaluatePresenter(params)
        return presenter
    }

    private fun newView(params: ComponentParams): IFeedbackEvaluateView {
        // The activity is the Context used to inflate the card's layout.
        return FeedbackEvaluateView(params.activity)
    }
}
