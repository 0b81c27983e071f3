/*
 * Connects the trip-feedback block to the component framework. The view is built from the activity
 * in the params. Both presenter factories build a KFTripFeedbackPresenter from the params alone
 * and ignore any parent group. bind sets the presenter as the view's callback, so events from the
 * view reach the presenter.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.tripfeedback.presenter.KFTripFeedbackPresenter
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.KFTripFeedbackView

class KFTripFeedbackComponent : BaseComponent<IKFTripFeedbackView, KFTripFeedbackPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFTripFeedbackView {
        return KFTripFeedbackView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>?): KFTripFeedbackPresenter {
        return KFTripFeedbackPresenter(params)

    }

    override fun onCreatePresenter(params: ComponentParams): KFTripFeedbackPresenter {
        return KFTripFeedbackPresenter(params)
    }

    override fun bind(params: ComponentParams?, view: IKFTripFeedbackView, presenter: KFTripFeedbackPresenter) {
        view.setCallback(presenter)
    }

}
