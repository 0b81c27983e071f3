/*
 * Wires a QuestionInfoView, built from the host activity, to a QuestionInfoPresenter that is
 * created only when a parent presenter group is supplied; binding adds nothing.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.questioninfo.presenter.QuestionInfoPresenter
import com.zenvinia.onecar.lorretro.component.questioninfo.view.QuestionInfoView

class QuestionInfoComponent : BaseComponent<IView, QuestionInfoPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return QuestionInfoView(params.activity)
    }

    /**
     * Without a parent group, no presenter is created.
     */
    override fun onCreatePresenter(params: ComponentParams): QuestionInfoPresenter? = null
    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): QuestionInfoPresenter {
        return QuestionInfoPresenter(params, parent)
    }

    /**
     * Empty: the view and presenter need no extra linking here.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: QuestionInfoPresenter?) {}
}
