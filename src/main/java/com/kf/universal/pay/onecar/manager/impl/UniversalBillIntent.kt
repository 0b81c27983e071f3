/*
 * Defines the closed set of bill-page intents: a jump click that carries a URL, and a refresh
 * request with a loading flag.
 */
package com.kf.universal.pay.onecar.manager.impl

import com.kf.universal.pay.onecar.manager.IManagerIntent

sealed class UniversalBillIntent : IManagerIntent {
    /**
     * The no-argument constructor is protected, so callers use the URL constructor, and url cannot
     * be changed after construction.
     */
    class JumpItemClick protected constructor() :
        UniversalBillIntent() {
        var url: String? = null
            private set

        constructor(url: String?) : this() {
            this.url = url
        }

        /**
         * Two instances are equal when their URLs match, including when both are null; hashCode
         * gives 0 for a null URL to stay consistent with this.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is JumpItemClick && url == other.url
        }

        override fun hashCode(): Int = url?.hashCode() ?: 0

        override fun toString(): String = "JumpItemClick(url=$url)"
    }

    /**
     * 刷新账单
     * @param loading   是否需要显示loading
     */
    data class RefreshBill(val loading: Boolean) : UniversalBillIntent()
}
