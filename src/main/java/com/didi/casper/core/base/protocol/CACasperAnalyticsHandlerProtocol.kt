/*
 * Routes analytics, logging and experiment lookups to the CACasperAnalyticsHandlerProtocol
 * implementation that CACasperSDKEngine.handlerForProtocol returns. The interface gives each
 * method a do-nothing or return-the-default body. Each top-level helper looks up the handler on
 * every call; with no handler, it returns the given default or does nothing. The event helpers
 * copy the caller's params and add extra fields before passing them on.
 */
package com.didi.casper.core.base.protocol

import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.engine.CACasperSDKEngine

interface CACasperAnalyticsHandlerProtocol {

    fun event(eventId: String, params: Map<String, Any>? = null) {

    }

    fun sampleEvent(eventId: String, params: Map<String, Any?>?=null, sampleRate: Float=1.0f) {

    }

    fun logE(e: Throwable?) {
    }

    fun logInfo(message: String?) {
    }

    /**
     * App配置信息
     */
    fun appConfigInfo(): CAAppInfo {
        return CAAppInfo()
    }

    /**
     * Unless overridden, the toggle getters return the passed default; defaults differ by type,
     * such as -1 for Int and Long and 0.0 for Float and Double.
     */
    fun enabledWithName(toggleKey: String, default: Boolean=false): Boolean {
        return default
    }

    fun boolWithName(toggleKey: String, key: String, default: Boolean=false): Boolean  {
        return default
    }

    fun stringWithName(toggleKey: String, key: String, default: String? = null): String?  {
        return default
    }

    fun intWithName(toggleKey: String, key: String, default: Int=-1): Int  {
        return default
    }

    fun longWithName(toggleKey: String, key: String, default: Long=-1L): Long  {
        return default
    }

    fun floatWithName(toggleKey: String, key: String, default: Float=0.0f): Float  {
        return default
    }

    fun doubleWithName(toggleKey: String, key: String, default: Double=0.0): Double {
        return default
    }

}

/**
 * Also returns defaultValue when the engine returns an object of another type, since the as? cast
 * then yields null.
 */
fun experimentEnable(toggleKey: String, defaultValue: Boolean = false): Boolean {
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    return handler?.enabledWithName(toggleKey, defaultValue) ?: defaultValue
}

fun getAppInfo() : CAAppInfo {
    return (CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol)?.appConfigInfo() ?: CAAppInfo()
}

/** The host app's information, as a property for Kotlin callers. */
val appInfo: CAAppInfo
    /**
     * The getter of a top-level val appInfo would compile to the JVM name getAppInfo, clashing
     * with the function above, so it gets another JVM name.
     */
    @JvmName("appInfoValue") get() = getAppInfo()

fun getExperimentBoolean(toggleKey: String, experimentKey: String, defaultValue: Boolean = false): Boolean {
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    return handler?.boolWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
}

fun getExperimentInt(toggleKey: String, experimentKey: String, defaultValue: Int = -1): Int {
    return (CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol)
        ?.intWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
}

fun getExperimentLong(toggleKey: String, experimentKey: String, defaultValue: Long = -1L): Long {
    return (CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol)
        ?.longWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
}

fun getExperimentFloat(toggleKey: String, experimentKey: String, defaultValue: Float = 0F): Float {
    return (CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol)
        ?.floatWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
}

/**
 * defaultValue has no default here, and a null result from the handler also falls back to
 * defaultValue.
 */
fun getExperimentString(toggleKey: String, experimentKey: String, defaultValue: String?): String? {
    return (CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol)
        ?.stringWithName(toggleKey, experimentKey, defaultValue) ?: defaultValue
}

fun String.onCAEvent(params: Map<String, Any>? = null) {
    // This log goes through the same handler, so with no handler nothing is logged either.
    onCALogInfo("onCAEvent eventID: $this params: $params")
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    handler ?: return // 无实现类

    // The copy leaves the caller's map unchanged; is_debug is set after putAll, so it overwrites
    // any is_debug the caller passed.
    val paramsCopy = mutableMapOf<String, Any>()
    params?.run { paramsCopy.putAll(this) }
    paramsCopy["is_debug"] = caApplicationContext.ca_isDebug()

    handler.event(eventId = this, params = paramsCopy)
}

/** The same event call with the event id as first argument. */
@JvmName("onCAEventWithId")
fun onCAEvent(eventId: String, params: Map<String, Any?>? = null) =
    eventId.onCAEvent(params?.filterValues { it != null }?.mapValues { it.value!! })

// 上传异常
fun onCALogE(e: Throwable?) {
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    handler ?: return // 无实现类

    handler.logE(e)
}

/** Reports an error described only by its message, as an exception with that message. */
fun logError(msg: String?) {
    // A null msg yields an exception whose message is null.
    onCALogE(RuntimeException(msg))
}

// 自定义日志上传
fun onCALogInfo(msg: String?) {
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    handler ?: return // 无实现类

    handler.logInfo(msg)
}

fun String.onCASampleEvent(params: Map<String, Any>? = null, sampleRate: Float? = null) {
    onCALogInfo("onCASampleEvent eventID: $this params: $params sampleRate: $sampleRate")
    val handler = CACasperSDKEngine.handlerForProtocol(CACasperAnalyticsHandlerProtocol::class.java) as? CACasperAnalyticsHandlerProtocol
    // The rate is the explicit argument if given, else the handler's configured value, else 1. For
    // example, sampleRate null with a handler returning 0.1 gives 0.1, and with no handler it
    // gives 1.
    val currentSampleRate: Float =
        sampleRate ?: handler?.floatWithName("casper_omega_sample", "sample_rate", 1f) ?: 1f
    // With no handler the event is dropped and the computed rate goes unused.
    handler?.also {
        val paramsCopy = mutableMapOf<String, Any>()

        params?.run { paramsCopy.putAll(this) }
        paramsCopy["is_debug"] = caApplicationContext.ca_isDebug()
        // The resolved rate is sent inside params and as the sampleEvent argument, overwriting any
        // sample_rate key from the caller.
        paramsCopy["sample_rate"] = currentSampleRate

        handler.sampleEvent(this, paramsCopy, currentSampleRate)
    }
}

/** The same sampled event call with the event id as first argument. */
@JvmName("onCASampleEventWithId")
fun onCASampleEvent(eventId: String, params: Map<String, Any?>? = null, sampleRate: Float? = null) =
    eventId.onCASampleEvent(params?.filterValues { it != null }?.mapValues { it.value!! }, sampleRate)
