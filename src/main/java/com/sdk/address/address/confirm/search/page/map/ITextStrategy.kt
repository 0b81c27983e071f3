package com.sdk.address.address.confirm.search.page.map

/**
 * 用于转化文字成竖排，或者特殊处理文字内容的转换策略
 */
interface ITextStrategy {
    /**
     * 转换排列的方式
     * @param text 要转换的文本
     */
    fun transform(text: String) : String
}
