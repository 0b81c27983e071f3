package com.didi.drn.exception.type

import org.json.JSONObject

/**
 * DRN JavaScript异常类
 *
 * 用于描述JavaScript执行过程中或RN加载时发生的异常情况。
 * 继承自DRNException，提供了额外的异常来源和原始数据信息。
 *
 * @param msg 主要的异常消息，用于描述异常的具体内容
 * @param title 异常标题，用于在UI或日志中标识异常的简短描述
 * @param isFatal 标记异常是否为致命错误，true表示致命错误，false表示非致命错误
 * @param from 标记异常的来源，如引擎、DRN容器或RN
 */
class JavascriptException constructor(
    msg: String?,
    title: String?,
    isFatal: Boolean,
    from: ExceptionFrom,
): DRNException(msg, title, isFatal, source = ExceptionSource.JS, from) {

    /**
     * 额外的异常数据，以JSON字符串的形式存储
     * 可包含与异常相关的详细信息或调试数据
     */
    private var extraDataAsJson: String? =null

    /**
     * 原始数据，以JSONObject的形式存储
     * 保存触发异常前的相关数据，便于问题追踪和分析
     */
    private var originData: JSONObject? = null

    /**
     * 获取额外的JSON格式数据
     *
     * @return 额外的异常数据，JSON字符串格式，可能为null
     */
    fun getExtraDataAsJson(): String? {
        // Stays null until setExtraDataAsJson is called, since the constructor never fills it.
        return extraDataAsJson
    }

    /**
     * 获取原始数据
     *
     * @return 原始数据的JSONObject，可能为null
     */
    fun getOriginData(): JSONObject? {
        // Stays null until setOriginData is called.
        return originData
    }

    /**
     * 设置额外的JSON格式数据
     *
     * 允许链式调用，便于构造异常对象时附带额外数据
     *
     * @param extraDataAsJson 额外的异常数据，以JSON字符串格式提供
     * @return 当前JavascriptException实例，便于链式调用
     */
    fun setExtraDataAsJson(extraDataAsJson: String?): JavascriptException {
        // The string is kept exactly as given. It is never parsed here, so malformed JSON is
        // stored unchanged.
        this.extraDataAsJson = extraDataAsJson
        return this
    }

    /**
     * 设置原始数据
     *
     * 允许链式调用，便于构造异常对象时附带原始数据
     *
     * @param originData 原始数据，以JSONObject形式提供
     * @return 当前JavascriptException实例，便于链式调用
     */
    fun setOriginData(originData: JSONObject?): JavascriptException {
        // Only the reference is kept, so later changes the caller makes to the object show through
        // getOriginData.
        this.originData = originData
        return this
    }
    
}
