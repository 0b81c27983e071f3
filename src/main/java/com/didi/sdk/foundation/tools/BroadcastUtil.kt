/*
 * Wraps an in-process LocalBroadcastManager for registering receivers, unregistering them and
 * sending intents. The manager is created lazily from the application context that
 * ContextProviderService supplies. Each call catches any Throwable and passes it to
 * handleException, so in non-debuggable builds a failure only prints a stack trace and the call
 * returns Unit.
 */
package com.didi.sdk.foundation.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Suppress("unused")
object BroadcastUtil {
    private val appContext: Context by lazy {
        ContextProviderService.getInstance().context
    }
    private val local: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(appContext)
    }
    private val isDebuggable: Boolean by lazy {
        AppInfoService.getInstance().isDebuggable
    }


    @JvmStatic
    fun registerReceiver(receiver: BroadcastReceiver, vararg actions: String) =
        try {
            // Every vararg action goes into one shared filter, so the receiver gets intents for
            // any of them.
            local.registerReceiver(receiver, IntentFilter().apply {
                actions.forEach { addAction(it) }
            })
        } catch (t: Throwable) {
            t.handleException()
        }

    @JvmStatic
    fun unregisterReceiver(receiver: BroadcastReceiver) =
        try {
            local.unregisterReceiver(receiver)
        } catch (t: Throwable) {
            t.handleException()
        }

    /**
     * Returns the sent intent, or [Unit] if sending failed.
     */
    @JvmOverloads
    @JvmStatic
    fun sendBroadcast(action: String, beforeSend: (Intent.() -> Intent)? = null, sync: Boolean = false) =
        try {
            Intent(action).apply {
                // beforeSend runs with the new intent as its receiver, but its returned Intent is
                // discarded because apply keeps the original, so changes must be made in place.
                beforeSend?.let {
                    this.it()
                }
            }.also {
                // sendBroadcastSync delivers to matching receivers before returning, while
                // sendBroadcast queues delivery.
                if (sync) {
                    local.sendBroadcastSync(it)
                } else {
                    local.sendBroadcast(it)
                }
            }
        } catch (t: Throwable) {
            t.handleException()
        }


    /**
     * Rethrows in debuggable builds, otherwise only prints the stack trace.
     */
    private fun Throwable.handleException() {
        // The AppInfoService flag is read only on the first failure and then cached.
        if (isDebuggable) {
            throw this
        } else {
            printStackTrace()
        }
    }

}
