/*
 * Builds an OkHttpClient that keeps at most 5 idle connections for 30 seconds, and stores the
 * client that Rabbit's parseClient returns for it.
 */
package com.lorretro.pubmodule.foundation.network.core

import com.didiglobal.rabbit.Rabbit
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object CarrotNet {
    private var client: OkHttpClient? = null

    fun init() {
        val client = OkHttpClient()
            .newBuilder()
            .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
            .build()
        CarrotNet.client = Rabbit.instance.parseClient(client, true)
    }
}
