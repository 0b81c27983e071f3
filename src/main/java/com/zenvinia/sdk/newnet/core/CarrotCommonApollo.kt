/*
 * Holds network switches read from the Apollo cache: a flag for uploading body codes, a flag for
 * business info, and three sets of URL fragments. init registers a listener that fills them once
 * the cache loads, and until then every set is empty and both flags are false. Each is* check
 * joins host and encoded path and tests substring containment against each fragment. CarrotInit
 * forwards Carrot's per-URL queries to these checks.
 */
package com.zenvinia.sdk.newnet.core

import com.didi.onehybrid.util.GsonTypeAdapterFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl

object CarrotCommonApollo {

    /**
     * The sets are copy-on-write so lookups from network threads can iterate while the listener
     * thread adds entries.
     */
    private val logBodyApiUrls: MutableSet<String> = CopyOnWriteArraySet()
    private val callIdApiUrls: MutableSet<String> = CopyOnWriteArraySet()
    private val businessInfoApiUrls: MutableSet<String> = CopyOnWriteArraySet()
    private val uploadBodyCodeEnabled: AtomicBoolean = AtomicBoolean(false)

    private val initialized = AtomicBoolean(false)
    private val loaded = AtomicBoolean(false)

    val businessInfoEnabled: AtomicBoolean = AtomicBoolean(false)

    @Volatile
    private var configVersion = 0

    fun configVer(): Int {
        return configVersion
    }

    fun init() {
        Apollo.addCacheLoadedListener {
            // compareAndSet lets only the first cache-loaded callback fill the sets; later
            // callbacks return early, so values are not refreshed after the first load.
            if (!loaded.compareAndSet(false, true)) {
                return@addCacheLoadedListener
            }

            val toggle = Apollo.getToggle(CarrotNetConstant.CARROT_APOLLO, true)
            uploadBodyCodeEnabled.set(toggle.allow())
            businessInfoEnabled.set(toggle.experiment.getParam(CarrotNetConstant.APOLLO_PARAM_BUSINESS_INFO_ENABLE, false))
            loadUrlList(toggle, CarrotNetConstant.APOLLO_PARAM_LOGBODY_URLS, logBodyApiUrls)
            loadUrlList(toggle, CarrotNetConstant.APOLLO_PARAM_CALL_ID_URLS, callIdApiUrls)
            loadUrlList(toggle, CarrotNetConstant.APOLLO_PARAM_BUSINESS_INFO_URLS, businessInfoApiUrls)
        }
    }

    /**
     * Parses the named experiment parameter as a JSON string array and adds each non-empty entry.
     * An empty parameter or malformed JSON leaves the set unchanged, and entries are only ever
     * added, never removed.
     */
    private fun loadUrlList(toggle: IToggle, paramKey: String?, apiUrls: MutableSet<String>) {
        val str = toggle.experiment.getStringParam(paramKey, "")
        if (str.isEmpty()) {
            return
        }
        try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            val typeToken = object : TypeToken<ArrayList<String?>?>() {}
            val result = gson.fromJson<ArrayList<String?>?>(str, typeToken.type)
            if (result != null) {
                for (c in result) {
                    if (!c.isNullOrEmpty()) {
                        apiUrls.add(c)
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
    }

    fun isLogBodyApi(url: HttpUrl): Boolean {
        val host = url.host
        val encodePath = url.encodedPath
        val value = host + encodePath
        // 默认是空的，基本不会消耗多少
        for (c in logBodyApiUrls) {
            if (value.contains(c)) {
                return true
            }
        }
        return false
    }

    fun isBusinessInfoUrl(url: HttpUrl): Boolean {
        if (!businessInfoEnabled.get()) {
            // business info 关闭，全部返回 true
            return true;
        }
        val host = url.host
        val encodePath = url.encodedPath
        val value = host + encodePath
        // 默认是空的，基本不会消耗多少
        for (c in businessInfoApiUrls) {
            if (value.contains(c)) {
                return true
            }
        }
        return false
    }

    fun isCallIdApi(url: HttpUrl): Boolean {
        val host = url.host
        val encodePath = url.encodedPath
        val value = host + encodePath
        // 默认是空的，基本不会消耗多少
        for (c in callIdApiUrls) {
            if (value.contains(c)) {
                return true
            }
        }
        return false
    }

    fun isUploadBodyCode(): Boolean {
        return uploadBodyCodeEnabled.get()
    }
}
