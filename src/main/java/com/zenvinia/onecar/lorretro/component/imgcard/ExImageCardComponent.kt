/*
 * Builds the image card by pairing an ExImageCardPresenter made from the activity with an
 * ExImageCardView made from the fragment. BaseComponent calls the create and bind hooks, and each
 * one forwards to a private helper.
 */
package com.zenvinia.onecar.lorretro.component.imgcard

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams

class ExImageCardComponent : BaseComponent<ExImageCardView, ExImageCardPresenter>() {
    override fun onCreatePresenter(params: ComponentParams): ExImageCardPresenter {
        return createPresenter(params)
    }

    override fun onCreateView(params: ComponentParams, view: ViewGroup?): ExImageCardView {
        return createView(params, view)
    }

    override fun bind(params: ComponentParams, view: ExImageCardView,
                      presenter: ExImageCardPresenter) {
        bindView(params, view, presenter)
    }

    private fun createPresenter(params: ComponentParams): ExImageCardPresenter {
        return ExImageCardPresenter(params.activity)
    }

    private fun createView(params: ComponentParams, view: ViewGroup?)
            : ExImageCardView {
        // Only the fragment is passed; the view inflates its own root rather than attaching to the
        // given container.
        return ExImageCardView(params.fragment)
    }

    private fun bindView(params: ComponentParams?, view: ExImageCardView?,
                         presenter: ExImageCardPresenter?) {
    }
}
