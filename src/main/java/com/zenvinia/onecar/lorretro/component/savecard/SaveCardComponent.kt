/*
 * Builds the save-card component from a SaveCardPresenter and a SaveCardView created on the
 * component params' activity. bind then hands the presenter to the view as its click listener.
 * bind casts its arguments to the concrete types, so it relies on receiving the objects made by
 * newView and newPresenter here; any other types would throw ClassCastException.
 */
package com.zenvinia.onecar.lorretro.component.savecard

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.savecard.presenter.SaveCardPresenter
import com.zenvinia.onecar.lorretro.component.savecard.view.ISaveCardView
import com.zenvinia.onecar.lorretro.component.savecard.view.SaveCardView

class SaveCardComponent : BaseComponent<IView, IPresenter<*>>() {
    override fun onCreatePresenter(param: ComponentParams): IPresenter<*> {
        return newPresenter(param)
    }

    override fun onCreateView(param: ComponentParams, parent: ViewGroup?): IView {
        return newView(param, parent)
    }

    override fun bind(param: ComponentParams, view: IView, presenter: IPresenter<*>) {
        attachListener(param, view as ISaveCardView, presenter as SaveCardPresenter)
    }

    /**
     * A null view skips wiring entirely. A null presenter is passed through, so the view's clicks
     * do nothing.
     */
    private fun attachListener(param: ComponentParams, view: ISaveCardView?, presenter: SaveCardPresenter?) {
        if (view == null) {
            return
        }
        // 在这里 attach,绑定
        view.setListener(presenter)
    }

    private fun newPresenter(param: ComponentParams): SaveCardPresenter {
        return SaveCardPresenter(param)
    }

    private fun newView(param: ComponentParams, parent: ViewGroup?): ISaveCardView {
        return SaveCardView(param.activity)
    }
}
