/*
 * Lets callers read a form version string and an optional map of selection parameters.
 */
package com.zenvinia.onecar.lorretro.template.confirm.estimate

interface IEstimateParamsProvider {

    // 表单组件版本号
    fun getBubbleFormVersion(): String

    // 选中交通工具或优惠券的参数
    fun getActiveTractionOrCouponSelectParams(): Map<String, Any>?

}
