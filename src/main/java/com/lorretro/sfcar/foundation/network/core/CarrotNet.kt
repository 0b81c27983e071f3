/*
 * Builds one OkHttpClient with a connection pool that keeps up to 5 idle connections for 30
 * seconds each, passes it through Rabbit.parseClient and stores the result.
 */
package com.lorretro.sfcar.foundation.network.core

import com.didiglobal.rabbit.Rabbit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object CarrotNet {

    /**
     * lateinit: reading it before init runs throws UninitializedPropertyAccessException.
     */
    private lateinit var client: OkHttpClient

    fun init() {
        // 配置 ConnectionPool：最大空闲连接数 5，空闲连接保留 30 秒。
        val connectionPool = ConnectionPool(5, 30, TimeUnit.SECONDS)

        val defaultClient = OkHttpClient()
            .newBuilder()
            .connectionPool(connectionPool)
            .build()
        client = Rabbit.instance.parseClient(defaultClient, true)
    }

}
