/*
 * Immutable data for the bill's top section: payment status, title, deduction text, coupon tag,
 * fee amount and prepay info; only feeValue cannot be null.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.model

import com.kf.universal.pay.sdk.method.model.PayBillDetail

data class BillTopViewData(
        // 支付状态
        val payStatus: Int?,

        // 标题
        val title: String?,

        // 抵扣描述
        val deductionDesc: String?,

        // 优惠标签：标签背景色/标签图片/标签文本/文本描边色
        val couponTag: PaymentCouponTagModel?,

        // 费用金额
        val feeValue: String,

        // 预支付信息
        val prepayExplain: PayBillDetail.ExplainInfo?
)
