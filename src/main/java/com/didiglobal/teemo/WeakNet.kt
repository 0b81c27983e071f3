/*
 * Tracks OkHttp call timings and turns them into an estimate of network quality, given as a Type.
 * start parses JSON params and, only when their open flag is true, stores the Dns and Context,
 * initializes Observer and Detector, and registers a default-network callback that resets both
 * whenever the network appears or is lost. Until open is set, the call hooks ignore their input
 * and result reports UNKNOWN. onCallStart opens a CallRecord per call, the RTT hooks pass that
 * record and a cost to Detector and Observer, and result consults connectivity, then Observer,
 * then Detector.
 */
package com.didiglobal.teemo

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import com.didi.sdk.apm.SystemUtils
import com.didiglobal.teemo.util.GsonUtil
import com.didiglobal.teemo.util.Logger
import com.didiglobal.teemo.util.NetUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Dns

@SuppressLint("StaticFieldLeak")
object WeakNet {
    /**
     * Stays the system resolver unless start receives params with open set.
     */
    internal var dns: Dns = Dns.SYSTEM

    /**
     * In-flight calls: onCallStart adds an entry, onTransRTT only updates it, and onHttpRTT or
     * onFailWithoutRTT remove it.
     */
    private val callRecords = ConcurrentHashMap<String, CallRecord>()
    /**
     * Defaults apply until start parses params whose open flag is true.
     */
    private var params: Params = Params(ObserverParams(), DetectParams())

    internal var context: Context? = null
    /**
     * Set only at the end of a successful start, so events arriving earlier, or after a failed
     * start, are ignored.
     */
    private val open = AtomicBoolean(false)

    /**
     * The id is built from hash codes alone, so each hook must derive the same id for a Call to
     * find its record.
     */
    private fun callId(call: Call): String {
        return "call-${call.hashCode()}-${call.request().hashCode()}"
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a notification iterates on another
     * thread; adding the same listener twice keeps one entry.
     */
    private var weakNetChangeListeners =
        CopyOnWriteArraySet<WeakNetChangeListener>()

    fun addWeakNetChangeListener(listener: WeakNetChangeListener) {
        weakNetChangeListeners.add(listener)
    }

    fun removeWeakNetChangeListener(listener: WeakNetChangeListener) {
        weakNetChangeListeners.remove(listener)
    }

    fun isOpen() = open.get()

    fun notifyWeakNetChange(type: Type) {
        // Each notification gets its own IO coroutine, so listeners run off the caller's thread
        // and two notifications may be delivered in either order.
        GlobalScope.launch(Dispatchers.IO) {
            weakNetChangeListeners.forEach {
                logI("notifyWeakNetChange, type=${type.name}")
                it.onWeakNetChange(type)
            }
        }
    }

    @Suppress("UNUSED")
    fun start(context: Context, dns: Dns, paramsJson: String) {
        try {
            // Malformed JSON throws here and is caught below, leaving WeakNet closed.
            val params = GsonUtil.gson.fromJson(paramsJson, Params::class.java)
            logI("init, paramsJson=$paramsJson, median=${params.observer.median}")
            if (params.open) {
                WeakNet.dns = dns
                WeakNet.context = context
                Observer.init(params.observer)
                Detector.init(params.detect)
                WeakNet.params = params

                val connectivityManager =
                    WeakNet.context?.let {
                        SystemUtils.getSystemService(it, Context.CONNECTIVITY_SERVICE)
                    } as ConnectivityManager?
                connectivityManager?.registerDefaultNetworkCallback(object :
                    ConnectivityManager.NetworkCallback() {
                    // Resetting on both onAvailable and onLost discards samples gathered on the
                    // previous network.
                    override fun onAvailable(network: Network) {
                        try {
                            logI("onAvailable network = $network")
                            Observer.reset()
                            Detector.reset()
                        } catch (t: Throwable) {
                            logE("onAvailable error", t)
                        }
                    }

                    override fun onLost(network: Network) {
                        try {
                            logI("onLost network = $network")
                            Observer.reset()
                            Detector.reset()
                        } catch (t: Throwable) {
                            logE("onLost error", t)
                        }
                    }

                    override fun onLinkPropertiesChanged(
                        network: Network,
                        linkProperties: LinkProperties
                    ) {
                        // Do Nothing
                    }
                })
                // Set last, so no event is handled before Observer, Detector and the callback are
                // ready.
                open.set(true)
            }
        } catch (t: Throwable) {
            logE("init error", t)
        }
    }

    fun onCallStart(call: Call) {
        if (!open.get()) return
        try {
            val callId = callId(call)

            call.request().body?.let {
                // A body at or above the limit leaves the call untracked, so its later RTT hooks
                // find no record. A body of unknown length reports -1 and is tracked.
                if (it.contentLength() >= WeakNet.params.observer.httpRttEffectiveBodySize) {
                    Logger.e(tag, "onCallStart, $callId, body过大", null)
                    return
                }
            }

            logI("onCallStart, $callId")
            val record = CallRecord(
                callId,
                now()
            )
            callRecords[callId] = record
            Detector.onCallStart(record)
        } catch (t: Throwable) {
            logE("onCallStart error", t)
        }
    }

    fun onTransRTT(call: Call, cost: Int) {
        if (!open.get()) return
        try {
            val callId = callId(call)
            logI("onTransRTT, $callId, cost=$cost")
            // The record stays in the map so the later onHttpRTT for the same call still finds it.
            callRecords[callId]?.let {
                it.isTrans = true
                Detector.onRTT(it)
                // For example, a cost of 100 with a coefficient of 1.5 gives 150; any fraction is
                // truncated.
                Observer.onRTT(it, (cost * WeakNet.params.observer.transRTTCoefficient).toInt())
            }
        } catch (t: Throwable) {
            logE("onTransRTT error", t)
        }
    }

    fun onHttpRTT(call: Call, cost: Int) {
        if (!open.get()) return
        try {
            val callId = callId(call)
            logI("onHttpRTT, $callId, cost=$cost")
            callRecords.remove(callId)?.let {
                Detector.onRTT(it)
                Observer.onRTT(it, cost)
            }
        } catch (t: Throwable) {
            logE("onHttpRTT error", t)
        }
    }

    @Suppress("UNUSED")
    fun onFailWithoutRTT(call: Call) {
        if (!open.get()) return
        try {
            val callId = callId(call)
            logI("onFailWithoutRTT, $callId")
            callRecords.remove(callId)?.let {
                Detector.onRTT(it)
                // A call that failed without a measured RTT is reported with the configured
                // failedRequestRTT.
                Observer.onRTT(it, WeakNet.params.observer.failedRequestRTT)
            }
        } catch (t: Throwable) {
            logE("onFailWithoutRTT error", t)
        }
    }

    fun result(): Result {
        try {
            var type = Type.UNKNOWN
            // Stays 1 for the closed, offline and Observer answers; becomes 2 only when Detector
            // supplies a known type.
            var from = 1
            if (!open.get()) {
                type = Type.UNKNOWN
            } else if (context?.let { !NetUtil.isNetworkConnected(it) } == true) {
                type = Type.OFFLINE
            } else if (Observer.type.also { type = it } == Type.UNKNOWN) {
                type = Detector.type()
                // the detector's answer counts only when it knows more than the observer
                if (type != Type.UNKNOWN) {
                    from = 2
                }
            }
            logI("result, type=${type.name} from=$from")
            return Result(type, from)
        } catch (t: Throwable) {
            logE("result, error", t)
            // Any exception falls back to UNKNOWN with source 1.
            return Result(Type.UNKNOWN, 1)
        }
    }
}
