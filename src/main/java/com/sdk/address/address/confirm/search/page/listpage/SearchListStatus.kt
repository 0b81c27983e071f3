package com.sdk.address.address.confirm.search.page.listpage

/**
 * 展示状态
 *
 * @see DEFAULT 初始状态，不展示任何内容
 * @see LOADING 搜索加载中
 * @see THINKING 搜索中(思考中)
 * @see RESULT 搜索结果
 * @see NO_RESULT 无搜索结果
 * @see ERROR 错误
 */
enum class SearchListStatus {
    /**
     * Declaration order fixes each state's ordinal, so reordering changes ordinal values.
     */
    DEFAULT,  // 不展示
    LOADING,  // 展示loading图标
    THINKING, // 思考中
    RESULT,    // 搜索结果
    NO_RESULT, // 无搜索结果
    ERROR     // 错误
}
