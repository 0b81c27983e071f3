package com.zenvinia.onecar.lorretro.template.confirm.estimate

/**
 * Implementers report diversion view height changes and expose the estimate trace id.
 */
interface IEstimateDataListener {
    /**
     * 设置分流视图高度变化的回调
     * @param callback 参数为分流视图高度
     */
    fun setDiversionViewHeightCallback(callback: (diversionViewHeight: Int) -> Unit)

    /**
     * 获取预估关联ID
     * @return 预估关联ID
     */
    fun getEstimateTraceId(): String
}
