/*
 * Lists the commands that drive the estimate platform view as a sealed ComponentState hierarchy.
 * They cover the car partner list, bottom padding, carpool switching, and the loading and failure
 * phases of a price estimate.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner

/**
 * 状态/指令定义
 */
sealed class EstimatePlatformState : ComponentState {
    //1.更新业务车信息
    data class SetCarPartner(val carPartners: List<CarPartner>) : EstimatePlatformState()
    //2.更新底部padding
    data class SetPaddingBottom(val paddingBottom: Int) : EstimatePlatformState()
    //3.切换拼车模式时
    class UpdateCarpoolStatus protected constructor() : EstimatePlatformState() {
        var position = 0
            private set

        /**
         * Equality and hash use only position, so two distinct instances with the same position
         * compare equal, as a data class would. Reference identity is checked first as a shortcut.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is UpdateCarpoolStatus && position == other.position
        }

        override fun hashCode(): Int {
            return position.hashCode()
        }

        /**
         * The text mirrors a data class toString.
         */
        override fun toString(): String {
            return "UpdateCarpoolStatus(position=$position)"
        }
    }
    //4.价格试算-出现
    object EstimateLoading : EstimatePlatformState()

    //5.价格试算-失败
    data class EstimateFail(val retryText: String? = null, val text: String? = null, val url: String? = null, val isLogin: Boolean = false): EstimatePlatformState()
}
