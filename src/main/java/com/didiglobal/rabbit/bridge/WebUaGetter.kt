/*
 * Single-method interface that hands the web side a user-agent string, with a constant fallback
 * instance.
 */
package com.didiglobal.rabbit.bridge

/**
 * 给Web端提供UA的接口
 */
interface WebUaGetter {
    fun webUa(): String

    companion object {
        val default: WebUaGetter = object : WebUaGetter {
            override fun webUa(): String = ""
        }
    }
}
