/*
 * Contract for dispatching UI actions to held components and registering one click-id listener.
 */
package com.didichuxing.ui.core

import com.didichuxing.ui.core.action.UIAction

/**
 * 持有各个ui组件并进行更新操作
 */
interface UIHandler {
    fun updateUI(action: UIAction, vararg obj: Any)
    fun setUIClickListener(clickListener: UIClickListener?)

    interface UIClickListener {
        fun onClick(clickId: String?)
    }
}
