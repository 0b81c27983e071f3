/*
 * Defines the sealed actions that drive the form's send button: new button content, a loading
 * state, a failed state, and a third-party selection toggle.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.action

import com.zenvinia.onecar.base.compstate.ComponentAction

/**
 * formButton模块ComponentAction
 */
sealed class FormButtonAction : ComponentAction {
    /**
     * 按钮数据改变
     * */

    data class FormButtonData(
        val btnText: String?, val btnBg: String?,
        val btnDesc: String?, val btnDescIcon: String?,
        val uiControlBtn: Boolean,val specialText: String?,
        private val currentCategoryId: String?, val curCategoryName: String,
    ) : FormButtonAction()

    /*估价加载状态*/
    object Loading : FormButtonAction()

    /*估价失败状态*/
    object Failed : FormButtonAction()


    /**
     * isChecked is nullable, so handlers must cope with a third, unset state.
     */
    data class ButtonThirdAction(val isChecked: Boolean?) : FormButtonAction()
}
