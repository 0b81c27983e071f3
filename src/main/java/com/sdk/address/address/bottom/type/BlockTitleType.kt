package com.sdk.address.address.bottom.type

/**
 * Split block title type
 */
enum class BlockTitleType {
    /**
     * 不显示title
     */
    NO_TITLE,

    /**
     * 显示出发地目的地有关具体文本
     */
    COMMON_TITLE,

    /**
     * 推荐增加城市标题
     */
    CITY_TITLE,

    /**
     * 一键反馈选点 推荐提示文案
     */
    SELECT_WRONG_TITLE
}
