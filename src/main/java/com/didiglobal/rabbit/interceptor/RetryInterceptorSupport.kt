/*
 * Reflection helpers used around an OkHttp Interceptor.Chain during retries. readFieldValue reads
 * private chain fields, and extractDownstreamInterceptors uses it to copy the interceptors from
 * the chain's index onward. resolveChainClient recovers the call's OkHttpClient, and
 * isRequestReplayable checks whether the body allows resending.
 */
package com.didiglobal.rabbit.interceptor

import com.didiglobal.rabbit.util.OkHttpUtil
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

object RetryInterceptorSupport {

    /**
     * A missing field moves the search up to the superclass; any other failure, or no match in the
     * whole hierarchy, returns null.
     */
    fun readFieldValue(chain: Interceptor.Chain, name: String): Any? {
        var c: Class<*>? = chain.javaClass
        while (c != null) {
            try {
                val f = c.getDeclaredField(name)
                f.isAccessible = true
                return f.get(chain)
            } catch (_: NoSuchFieldException) {
                c = c.superclass
            } catch (_: Throwable) {
                return null
            }
        }
        return null
    }

    /**
     * 只提取 index 之后的下游 interceptor
     */
    fun extractDownstreamInterceptors(chain: Interceptor.Chain): List<Interceptor>? {
        val list = readFieldValue(chain, "interceptors") as? List<*> ?: return null
        val index = readFieldValue(chain, "index") as? Int ?: return null

        val all = ArrayList<Interceptor>()
        for (o in list) {
            if (o is Interceptor) all.add(o)
        }
        // An out-of-range index gives null; index 2 over five interceptors yields a copy of
        // entries 2 through 4.
        if (index < 0 || index >= all.size) return null

        return ArrayList(all.subList(index, all.size))
    }

    /**
     * duplex/oneShot => 不可重放，避免消费 body 导致丢失
     */
    fun isRequestReplayable(request: Request): Boolean {
        // Without a body nothing gets consumed, so replay is allowed.
        val body = request.body ?: return true
        if (OkHttpUtil.getIsDuplex(body)) return false
        if (OkHttpUtil.getIsOneShot(body)) return false
        return true
    }

    /**
     * 尽可能从当前 chain 拿到真实 OkHttpClient。
     * 拿不到再 fallback（退化，但尽量不影响业务）。
     */
    fun resolveChainClient(chain: Interceptor.Chain): OkHttpClient {
        val call = chain.call()

        // RealCall: client 字段
        run {
            var c: Any? = call
            while (c != null) {
                try {
                    // Takes the first declared field typed OkHttpClient or a subtype; a value that
                    // is not a client stops the search.
                    val f = c.javaClass.declaredFields.firstOrNull { OkHttpClient::class.java.isAssignableFrom(it.type) }
                    if (f != null) {
                        f.isAccessible = true
                        val v = f.get(c)
                        if (v is OkHttpClient) return v
                        break
                    }
                    // 往外层递归
                    val outer = c.javaClass.declaredFields.firstOrNull { it.name == "this\$0" }
                    if (outer != null) {
                        outer.isAccessible = true
                        c = outer.get(c)
                        continue
                    }
                } catch (_: Throwable) {
                    break
                }
                break
            }
        }

        // The fallback copies only the chain's three timeouts; all other settings are builder
        // defaults.
        return OkHttpClient.Builder()
            .connectTimeout(
                chain.connectTimeoutMillis().toLong(),
                TimeUnit.MILLISECONDS
            )
            .readTimeout(
                chain.readTimeoutMillis().toLong(),
                TimeUnit.MILLISECONDS
            )
            .writeTimeout(
                chain.writeTimeoutMillis().toLong(),
                TimeUnit.MILLISECONDS
            )
            .build()
    }
}
