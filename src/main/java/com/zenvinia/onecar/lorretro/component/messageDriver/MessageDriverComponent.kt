/*
 * Connects the driver message card to the component framework: the view is built from the hosting
 * activity and the presenter from the same params. bind is empty, so all setup happens in the
 * presenter's onInit.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.messageDriver.presenter.MessageDriverPresenter
import com.zenvinia.onecar.lorretro.component.messageDriver.view.IMessageDriverView
import com.zenvinia.onecar.lorretro.component.messageDriver.view.MessageDriverView

class MessageDriverComponent: BaseComponent<IMessageDriverView, MessageDriverPresenter>() {

    override fun bind(params: ComponentParams?, view: IMessageDriverView, presenter: MessageDriverPresenter){}

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IMessageDriverView? {
        // No view can be constructed without an activity, so null is returned.
        if (params.activity == null) {
            return null
        }
        return MessageDriverView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>?): MessageDriverPresenter {
        return MessageDriverPresenter(params)
    }

    /**
     * Both presenter factory overloads build the presenter the same way, and the parent group is
     * ignored.
     */
    override fun onCreatePresenter(params: ComponentParams): MessageDriverPresenter {
        return MessageDriverPresenter(params)
    }
}
