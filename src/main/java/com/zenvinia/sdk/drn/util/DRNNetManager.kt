/*
 * Keeps one process-wide registry of Retrofit calls keyed by string id, so a call registered
 * through putCall can later be fetched with getCall and dropped with removeCall. The map is a
 * ConcurrentHashMap, which rejects null keys by throwing; getCall and removeCall catch that, so a
 * null id gives null or does nothing.
 */
package com.zenvinia.sdk.drn.util

import java.util.concurrent.ConcurrentHashMap
import retrofit2.Call

object DRNNetManager {
    private val calls: ConcurrentHashMap<String, Call<*>> = ConcurrentHashMap()

    fun getCall(callId: String?): Call<*>? {
        return try {
            return calls[callId]
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 让一个call准备好跟踪
     *
     * @return 0 成功，注册进来
     * @return 1 失败1，callId为null或者为""
     * @return 2 失败2，重复的callId进来
     */
    fun putCall(callId: String?, call: Call<*>): Int {
        return try {
            if (callId == null || callId.isEmpty()) return 1
            // A duplicate id is rejected and the call already stored under it is kept, not
            // replaced.
            if (calls.containsKey(callId)) return 2
            calls[callId] = call
            0
        } catch (t: Throwable) {
            0
        }
    }


    fun removeCall(callId: String?) {
        try {
            calls.remove(callId)
        } catch (t: Throwable) {

        }
    }
}
