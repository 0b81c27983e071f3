/*
 * Wires the stopover button into the component framework. It creates a KFStopoverButtonView for
 * the activity, and a presenter only through the overload that receives a parent PresenterGroup.
 */
package com.zenvinia.onecar.lorretro.component.stopover.button

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup

class KFStopoverPointComponent: BaseComponent<IKFStopoverButtonView, KFStopoverButtonPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFStopoverButtonView {
        return KFStopoverButtonView(params.activity)
    }

    /**
     * Returns null, so a presenter comes only from the overload with a parent.
     */
    override fun onCreatePresenter(params: ComponentParams): KFStopoverButtonPresenter? {
        return null
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): KFStopoverButtonPresenter {
        return KFStopoverButtonPresenter(params, parent)
    }

    /**
     * No extra binding here, because the presenter attaches its listeners in onInit.
     */
    override fun bind(params: ComponentParams?, view: IKFStopoverButtonView, presenter: KFStopoverButtonPresenter) {

    }

}
