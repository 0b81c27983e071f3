/*
 * Loads a cached WebView user agent and refreshes it in the background, once per process. On the
 * first start call, a stored value is copied into HttpWebUaHolder and webUA for immediate use.
 * Seven seconds later a coroutine asks WebSettings for the current default user agent and stores
 * it only if it is non-empty and differs from the stored one. The fresh value is only written to
 * preferences, so it reaches HttpWebUaHolder and webUA on a later process's first start call.
 */
package com.zenvinia.sdk.util

import android.content.Context
import android.webkit.WebSettings
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.net.rpc.http.HttpWebUaHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WebUaHandler {
    val logger: Logger = LoggerFactory.getLogger("WebUaHandler")
    /**
     * Set on the first start call and never reset, so later calls do nothing.
     */
    val started = AtomicBoolean(false)
    /**
     * Stays empty until a usable stored user agent is loaded; the background refresh does not
     * update it.
     */
    var webUA: String = ""

    /**
     * apply writes the preference asynchronously, so the value may not be on disk right after this
     * returns.
     */
    private fun saveUaToSp(context: Context, ua: String) {
        val editor = SystemUtils.getSharedPreferences(
            context,
            "the_one_save_web_ua",
            Context.MODE_PRIVATE,
        ).edit()
        editor.putString("web_ua", ua)
        editor.apply()
    }

    fun start(context: Context) {
        // The atomic swap lets only one caller, even across threads, proceed.
        if (started.compareAndSet(false, true)) {
            kotlin.runCatching {
                val localValue =
                    SystemUtils.getSharedPreferences(context, "the_one_save_web_ua", Context.MODE_PRIVATE)
                        .getString("web_ua", "") ?: ""
                // Skips an empty value and the literal string "null", leaving webUA and the holder
                // untouched.
                if (localValue.isNotEmpty() && localValue != "null") {
                    HttpWebUaHolder.userAgent = localValue
                    webUA = localValue
                    logger.info("localValue=$localValue")
                }
                // Runs on the default dispatcher, tied to no lifecycle, so it continues after the
                // caller goes away.
                GlobalScope.launch {
                    kotlin.runCatching {
                        // Waits seven seconds before querying, so the query happens well after
                        // start returns.
                        delay(7000)
                        val apiStart = System.currentTimeMillis()
                        // Uses the application context so no shorter-lived context is held by the
                        // query.
                        val apiValue = WebSettings.getDefaultUserAgent(context.applicationContext)
                        val apiEnd = System.currentTimeMillis()
                        logger.info("apiValue=$apiValue cost=${apiEnd - apiStart}")
                        when {
                            apiValue.isNullOrEmpty() -> {
                                logger.info("apiValue.isNullOrEmpty()")
                            }
                            // Compares with the value read at start, even if that value was
                            // rejected as "null" or empty.
                            apiValue == localValue -> {
                                logger.info("apiValue.equals(localValue)")
                            }
                            else -> {
                                // Persists the new value for the next process start only.
                                saveUaToSp(context, apiValue)
                            }
                        }
                    }.onFailure { logger.error("refresh ua error", it) }
                }
            }.onFailure { logger.error("local ua error", it) }
        }
    }
}
