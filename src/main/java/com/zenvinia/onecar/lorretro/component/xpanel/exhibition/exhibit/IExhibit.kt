package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

/**
 * 展示单元
 */
interface IExhibit<T> {

    /**
     * 展示单元添加/移除时的标识
     */
     fun getTag(): Tag

    /**
     * 展示的主体View
     */
     fun getView(): View

    /**
     *需要传递的信息
     */
    fun getPayload(): T?

    /**
     * 展示单元的唯一表示以及优先级
     */
    enum class Tag (val priority: Int) {
        // Each tag identifies one unit, so priorities should stay distinct. The gaps let a new tag
        // fit between two existing ones without renumbering.
        OrderInfo(1000), // 订单信息
        WaitForPay(1100), // 待支付
        GoNow(1150), // 去接
        SafetyConvoy(1200), // 双向护驾
        BackSeatRemind(1600), // 后座提醒

        TeamRush(1700), // 组队冲单
        TaskCard(1750),
        CashBack(1800), // 返现
        SaveCard(1900), // 省卡提醒

        OperatingResource(4000), // 运营资源位
        TtAd(5000),
        KsAd(5100),
        Licence(6000) // 经营资质
    }
}
