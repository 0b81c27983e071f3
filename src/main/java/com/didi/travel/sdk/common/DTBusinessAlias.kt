/*
 * String aliases naming the ride-hailing and carpool businesses and their match and price
 * interfaces.
 */
package com.didi.travel.sdk.common

import androidx.annotation.Keep

/**
 * Keeps this object from being removed or renamed when code is shrunk.
 */
@Keep
object DTBusinessAlias {

    const val ALIAS_KF_WYC: String = "KF_WYC"//网约车
    const val ALIAS_KF_WYC_MATCH: String = "KF_WYC_MATCH"//网约车匹配接口别名
    const val ALIAS_KF_WYC_PRICE: String = "KF_WYC_PRICE"//网约车预估接口别名
    const val ALIAS_KF_SFC: String = "KF_SFC"//顺风车
    const val ALIAS_KF_SFC_MATCH: String = "KF_SFC_MATCH"//顺风车匹配接口别名
}
