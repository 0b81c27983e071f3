package com.sdk.address.address.bottom.type

/**
 * Rec split block type
 *  -1 无
 *   0 可上车点
 *   1 出发地历史
 *   2 出发地附近
 *   3 目的地历史
 *   4 目的地热点
 *   5 目的地附近
 *   6 特价车 一口价推荐
 *   7 个性化推荐  猜你想去
 */
enum class RecSplitType(val type: Int) {
    /**
     * BlockUtils compares these type values with blockType ints, so each value must stay
     * unchanged.
     */
    NO_SPLIT(-1),
    DEPARTURE_PICKUP(0),
    DEPARTURE_HISTORY(1),
    DEPARTURE_NEARBY(2),
    DESTINATION_HISTORY(3),
    DESTINATION_HOT(4),
    DESTINATION_NEARBY(5),
    ONE_PRICE_REC(6),
    PERSONAL_REC(7),
}
