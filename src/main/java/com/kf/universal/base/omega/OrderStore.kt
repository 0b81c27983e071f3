package com.kf.universal.base.omega

import com.kf.universal.open.param.UniversalPayParams

/**
 * Process-wide holder. doSign returns without signing while payParams is null.
 * Java callers reach it as OrderStore.instance / OrderStore.INSTANCE / OrderStore.Companion.
 */
class OrderStore private constructor() {
    var payParams: UniversalPayParams?
        get() = Companion.payParams
        set(value) {
            Companion.payParams = value
        }

    companion object {
        @JvmField
        val instance = OrderStore()

        @JvmField
        val INSTANCE = instance

        var payParams: UniversalPayParams? = null

        /** True while the bill shown is the fee of a cancelled order. */
        var canceledFeeScene: Boolean = false

        val order: UniversalPayParams?
            @JvmName("orderValue") get() = payParams

        val isCanceledFeeScene: Boolean
            @JvmName("canceledFeeSceneValue") get() = canceledFeeScene

        fun getOrder(): UniversalPayParams? = payParams

        fun setOrder(params: UniversalPayParams?) {
            payParams = params
        }

        fun isCanceledFeeScene(): Boolean = canceledFeeScene
    }
}
