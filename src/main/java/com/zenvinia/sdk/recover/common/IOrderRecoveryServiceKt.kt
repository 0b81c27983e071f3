/*
 * Component tag strings that RecoveryBizTag uses to look up recovery services.
 */
@file:JvmName("IOrderRecoveryServiceKt")

package com.zenvinia.sdk.recover.common

internal const val Recovery_Biz_WYC = "kf_wyc"
internal const val Recovery_Biz_SFC = "kf_sfc"
internal const val Recovery_Biz_DJC = "kf_djc"
