/*
 * Sends HTTP requests through DRNTurboNetApi and converts parsed JSON into React Native bridge
 * values. Each request function turns null headers and bodies into empty maps and gets a call from
 * the API. It then stores the call with DRNNetManager under config.callId when one is set, and
 * enqueues it with a DRNByteCallback built from the same config, so results arrive asynchronously.
 * postStr picks a media type and hands octet-stream bodies to postBytes. mapToWritableMap and
 * handleList call each other to copy nested maps and lists.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

import android.util.Base64
import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvinia.sdk.drn.util.DRNNetManager
import com.zenvinia.sdk.util.LogUtil

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun DRNTurboNetApi.postStr(
    url: String,
    headers: Map<String, Any>?,
    body: String,
    config: RequestConfig
) {
    // Defaults to text/plain. A non-empty config.contentType replaces it, and an unparseable one
    // leaves it null, so the body is sent with no media type.
    var mediaType: MediaType?
    mediaType = "text/plain".toMediaTypeOrNull()
    kotlin.runCatching {
        if (!config.contentType.isNullOrEmpty()) {
            mediaType = config.contentType?.toMediaTypeOrNull()
        }
    }
    // For example, contentType "application/octet-stream" has subtype "octet-stream", so the
    // string body is read as Base64 text and decoded to raw bytes before posting.
    if (mediaType?.subtype == "octet-stream") {
        postBytes(url, mediaType!!, headers, Base64.decode(body, Base64.DEFAULT), config)
    } else {
        body.toRequestBody(mediaType).let {
            LogUtil.fi("CXTurboNetwork 开始post请求--0，$url")
            val call = this.fetchDataPostBody(
                url, headers ?: HashMap(), it
            )
            // The call is stored under its id before enqueue, so it is already registered when the
            // request starts.
            config.callId?.let { it1 -> DRNNetManager.putCall(it1, call) }
            call.enqueue(
                DRNByteCallback(
                    config
                )
            )
        }
    }
}

fun DRNTurboNetApi.postMap(
    url: String,
    headers: Map<String, Any>?,
    body: Map<String, Any?>?,
    config: RequestConfig
) {
    val headers = headers ?: HashMap()
    // Entries with null values are dropped, so {"a":1,"b":null} is sent as {"a":1}, and a null
    // body becomes an empty map.
    val body = (body ?: HashMap()).filterValues { it != null }
    LogUtil.fi("CXTurboNetwork 开始post请求--1，$url")
    val call = this.fetchDataPostMap(
        url, headers, body
    )
    config.callId?.let { DRNNetManager.putCall(it, call) }
    call.enqueue(
        DRNByteCallback(
            config
        )
    )
}

fun DRNTurboNetApi.postBytes(
    url: String,
    mediaType: MediaType,
    headers: Map<String, Any>?,
    body: ByteArray,
    config: RequestConfig
) {
    LogUtil.fi("CXTurboNetwork 开始bytes post请求，$url")
    val call = this.fetchDataPostBytes(
        url,
        headers ?: HashMap(),
        body.toRequestBody(mediaType, 0, body.size)
    )
    config.callId?.let { DRNNetManager.putCall(it, call) }
    call.enqueue(
        DRNByteCallback(
            config
        )
    )
}


fun DRNTurboNetApi.getMap(
    url: String,
    headers: Map<String, Any>?,
    params: Map<String, Any?>?,
    config: RequestConfig
) {
    val headers = headers ?: HashMap()
    // Query parameters get the same null filtering as the postMap body.
    val params = (params ?: HashMap()).filterValues { it != null }
    LogUtil.fi("CXTurboNetwork 开始get请求，$url")
    val call = this.fetchDataGet(
        url, headers, params
    )
    config.callId?.let { DRNNetManager.putCall(it, call) }
    call.enqueue(
        DRNByteCallback(
            config
        )
    )
}

/**
 * Parses a JSON object string with a fresh Gson, which returns numbers as Double and nested
 * objects as maps, so {"n":1} yields n = 1.0.
 */
fun jsonToMap(json: String): Map<String, Any?>? {
    val gson = Gson()
    val mapType = object : TypeToken<Map<String, Any?>>() {}.type
    return gson.fromJson(json, mapType)
}

/**
 * Copies each entry by its runtime type, and a null map gives an empty WritableMap. Numbers parsed
 * from JSON arrive as Double, so the Int branch only applies to maps built in code.
 */
fun mapToWritableMap(jsonMap: Map<String, Any?>?): WritableMap {
    val map: WritableMap = Arguments.createMap()
    if (jsonMap == null) {
        return map
    }
    val gson = Gson()
    for ((key, value) in jsonMap) {
        if (value == null) {
            map.putNull(key)
        } else if (value is Int) {
            map.putInt(key, value)
        } else if (value is Double) {
            map.putDouble(key, value)
        } else if (value is Boolean) {
            map.putBoolean(key, value)
        } else if (value is Map<*, *>) {  // 递归处理嵌套的 Map
            val nestedMap = mapToWritableMap(value as Map<String, Any?>)
            map.putMap(key, nestedMap)
        } else if (value is List<*>) {  // 处理列表
            val list = value as List<*>
            // An empty list is written as an empty array.
            if(list.isNotEmpty()){
                val array = handleList(gson, list)
                map.putArray(key, array)
            } else {
                map.putArray(key, Arguments.createArray())
            }
        } else if (value is String) {  // 处理字符串
            map.putString(key, value)
        } else {  // 对于其他类型，直接使用 Gson 转换
            // Any other object is serialized to JSON, parsed again as a map and converted
            // recursively. When the parse yields null, the key is left out.
            val json = gson.toJson(value)
            Log.println(Log.INFO, "DRNTurboNetwork", "会报错1：$json")
            val nestedMap = jsonToMap(json)
            if (nestedMap != null) {
                map.putMap(key, mapToWritableMap(nestedMap))
            }
        }
    }
    return map
}

// 将数组转换为 WritableArray
fun handleList(gson:Gson, list: List<*>): WritableArray {
    // Builds the array in list order, using mapToWritableMap for maps and handleList itself for
    // nested lists, and null items become JSON nulls.
    val array: WritableArray = Arguments.createArray()
    for (item in list) {
        if (item is Map<*, *>) {
            val nestedMap = mapToWritableMap(item as Map<String, Any?>)
            array.pushMap(nestedMap)
        } else if (item is String) {
            array.pushString(item)
        } else if (item is Int) {
            array.pushInt(item)
        } else if (item is Double) {
            array.pushDouble(item)
        } else if (item is Boolean) {
            array.pushBoolean(item)
        } else if (item is List<*>) {  // 递归处理嵌套的列表
            val nestedArray = handleList(gson,item as List<*>)
            array.pushArray(nestedArray)
        } else if (item == null) {
            array.pushNull()
        } else {  // 针对其他类型，直接使用 Gson 转换
            // Other objects make the same JSON round trip and are pushed as maps. An item whose
            // JSON parses to null is skipped, so the array can be shorter than the list.
            val json = gson.toJson(item)
            Log.println(Log.INFO, "DRNTurboNetwork", "会报错2：$json")
            val nestedMap = jsonToMap(json)
            if (nestedMap != null) {
                array.pushMap(mapToWritableMap(nestedMap))
            }
        }
    }
    return array
}
