/*
 * Builds one OkHttp client with its own connection pool and hands it to Rabbit's parseClient,
 * which makes it the client used by Carrot.
 */
package com.zenvinia.sdk.newnet.core

import androidx.annotation.RestrictTo
import com.didiglobal.rabbit.Rabbit
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

@RestrictTo(RestrictTo.Scope.LIBRARY)
object CarrotNet {
    fun initCarrot() {
        // 连接池：最多 5 个空闲连接，空闲保活 30 秒
        val client = OkHttpClient().newBuilder()
            .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
            .build()
        Rabbit.instance.parseClient(client, true)
    }
}
