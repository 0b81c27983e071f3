/*
 * Collects the codes the pay adapter shares: scene types for flows such as prepay, saving or
 * speed-up cards and SFC prepay, result codes for when the pay page closes, and string traffic ids
 * for valet, DC and SFC orders.
 */
package com.lorretro.pay.adapter.model

object KFPayAdapterConstant {
    const val KF_PAY_SCENE_TYPE_NORMAL = 0

    /**
     * 预付单
     */
    const val KF_PAY_SCENE_TYPE_PREPAY = 1

    /**
     * 省钱卡
     */
    const val KF_PAY_SCENE_TYPE_SAVEMONEY_CARD = 2

    /**
     * 红包抵扣卡
     */
    const val KF_PAY_SCENE_TYPE_RED_PACKET = 3

    /**
     * 加速卡
     */
    const val KF_PAY_SCENE_TYPE_SPEEDUP_CARD = 4

    /**
     * 全屏化预付场景
     */
    const val KF_PAY_SCENE_TYPE_PREPAY_FULLSCREEN = 7

    /**
     * SFC 预付场景
     */
    const val KF_PAY_SCENE_TYPE_SFC_PREPAY = 8

    /**
     * 关闭时的支付结果码
     */
    const val KF_PAY_RESULT_CODE_4_CLOSE_SUCCESS = 1
    const val KF_PAY_RESULT_CODE_4_CLOSE_FAIL = 2
    const val KF_PAY_RESULT_CODE_4_CLOSE_CANCEL = 3
    const val KF_PAY_RESULT_CODE_4_CLOSE_DEGRADE = 4
    /**
     * Unknown is 0 here, unlike the adapter results where 0 means success and -1 unknown, so the
     * two code sets must not be mixed.
     */
    const val KF_PAY_RESULT_CODE_4_CLOSE_UNKNOWN = 0

    /**
     * 代驾交易码
     */
    const val KF_TRAFFIC_ID_DJ = "king_flower_valet"

    /**
     * DC 交易码
     */
    const val KF_TRAFFIC_ID_DC = "king_flower_dc"

    /**
     * SFC 交易码
     */
    const val KF_TRAFFIC_ID_SFC = "king_flower_sfc"
}
