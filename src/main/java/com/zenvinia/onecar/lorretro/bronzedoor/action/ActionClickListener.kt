package com.zenvinia.onecar.lorretro.bronzedoor.action

import android.view.View
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate

/**
 * Click listener of a bronze door card that hands the card's action to [KFBaseActionPDataExecutor].
 */
class ActionClickListener(
    private val action: String,
    private val template: AbsTemplate<*>,
    private val data: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        KFBaseActionPDataExecutor.execute(action, template, data)
    }

    companion object {
        @JvmStatic
        fun createClickAction(action: String, template: AbsTemplate<*>, data: Any?): ActionClickListener {
            return ActionClickListener(action, template, data)
        }
    }
}
