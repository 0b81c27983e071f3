package com.didi.sdk.foundation.bronzedoor.parse

import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.google.gson.Gson
import com.google.gson.JsonElement

import java.lang.reflect.Type

import helper.LayoutInflaterHelper

/**
 * 解析器
 */
object Parser {

    /**
     * 页面布局结构Json 转 对象
     *
     * @param data JsonString
     * @return 页面布局结构数据 / null
     */

    fun parseLayoutStructure(data: String?): LayoutStructure? {
        // The nullable cast lets a null result from the helper pass through instead of throwing.
        return LayoutInflaterHelper.fromJson(LayoutStructure::class.java, data) as LayoutStructure?
    }


    /**
     * 组件数据结构 Json 转 对象
     *
     * @param data JsonString
     * @return 组件数据结构/ null
     */

    fun parseDataStructure(data: String?): DataStructure? {
        return LayoutInflaterHelper.fromJson(DataStructure::class.java, data) as DataStructure?
    }

    /**
     * 模板数据解析
     *
     * @param data 原始数据
     * @param typeOfT 映射类型，data应该会被转化为这个type的对象
     * @return 模板数据/ null
     */
    fun parseTemplateData(data: JsonElement?, typeOfT: Type): Any? {
        // A new Gson per call; Gson returns null when data is null.
        return Gson().fromJson(data, typeOfT)
    }

    fun parseTemplateJsonStrData(data: JsonElement?): String? {
        // A null element serializes to the text "null", not to a Kotlin null.
        return Gson().toJson(data)
    }

}
