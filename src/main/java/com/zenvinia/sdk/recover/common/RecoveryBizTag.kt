/*
 * Business lines whose tag strings OrderRecoveryManager uses to find a recovery service.
 */
package com.zenvinia.sdk.recover.common

/**
 * @param tag 恢复订单使用的service的组件标签
 */
enum class RecoveryBizTag(val tag: String) {
    BIZ_TAG_WYC(Recovery_Biz_WYC),
    BIZ_TAG_SFC(Recovery_Biz_SFC),
    BIZ_TAG_DJC(Recovery_Biz_DJC)
}
