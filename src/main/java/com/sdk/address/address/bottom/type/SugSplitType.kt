package com.sdk.address.address.bottom.type

/**
 * Sug split block type
 *  -1 无
 *   0 普通推荐
 *   1 附近推荐路况标签
 *   10 城市推荐
 *   11 渠道推荐
 */
enum class SugSplitType(val type:Int) {
    /**
     * Of these, only DISTANCE_TIP gets a bound title in updateSugBlockTitle.
     */
    NO_SPLIT(-1),
    DEFAULT(0),
    DISTANCE_TIP(1),
    CITY(10),
    CHANNEL(11),
}
