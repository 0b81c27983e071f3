/*
 * Entry point that reports the current network details from NetworkMonitor. init starts monitoring
 * once and fans each NetEvent out to every registered listener. The local IP stack is read from a
 * native helper created when the object first loads. Listeners may be added before or after init,
 * because the set is read at dispatch time.
 */
package com.didiglobal.teemo

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object Teemo {

    fun interface NetListener {
        fun onChange(state: NetEvent)
    }

    class NetEvent {
        var oldType: String = TYPE_NONE
        var newType: String = TYPE_NONE
        var oldCarrier = ""
        var newCarrier = ""
        var vpn = ""
        var httpProxy = ""
        var mobileSignalLevel = -1

        override fun toString(): String {
            return "NetEvent(oldType='$oldType', newType='$newType', " +
                    "oldCarrier='$oldCarrier', " +
                    "newCarrier='$newCarrier', vpn='$vpn', " +
                    "httpProxy='$httpProxy', " +
                    "mobileSignalLevel=$mobileSignalLevel)"
        }
    }

    /**
     * compareAndSet lets only the first init call start NetworkMonitor, even when calls race;
     * later contexts are ignored.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Built and initialised as soon as Teemo is first touched, not in init.
     */
    private val jni = TeemoJni().apply {
        doInit(null)
    }

    /**
     * Adding the same listener twice has no effect, and listeners can be added or removed during
     * dispatch without disturbing it.
     */
    private val netListeners = CopyOnWriteArraySet<NetListener>()

    const val TYPE_WIFI = "WIFI"
    const val TYPE_CELLULAR = "CELLULAR"
    const val TYPE_2G = "2G"
    const val TYPE_3G = "3G"
    const val TYPE_4G = "4G"
    const val TYPE_5G = "5G"
    const val TYPE_NONE = "UNKNOWN"

    @JvmStatic
    fun carrierName(): String {
        return NetworkMonitor.carrierName
    }

    @JvmStatic
    fun httpProxy(): String {
        return NetworkMonitor.httpProxy
    }

    @JvmStatic
    fun mobileSignalLevel(): Int {
        return NetworkMonitor.mobileSignalLevel
    }

    @JvmStatic
    fun netType(): String {
        return NetworkMonitor.netType
    }

    @JvmStatic
    fun vpn(): String {
        return NetworkMonitor.vpn
    }

    fun init(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            NetworkMonitor.start(context) { state ->
                netListeners.forEach { l ->
                    l.onChange(state)
                }
            }
        }
    }

    fun ipStack(): Int {
        return jni.localIPStack
    }

    fun ipStackStr(): String {
        // Maps 1 to IPv4, 2 to IPv6 and 3 to Dual; 0, negatives or other values read as None.
        return when (ipStack()) {
            1 -> "IPv4"
            2 -> "IPv6"
            3 -> "Dual"
            else -> "None"
        }
    }

    fun supportIpv6(): Boolean {
        // True for IPv6 and Dual, and also for any value above 3.
        return ipStack() >= 2
    }

    @JvmStatic
    fun addNetListener(listener: NetListener) {
        netListeners.add(listener)
    }

    @JvmStatic
    fun removeListener(lister: NetListener) {
        netListeners.remove(lister)
    }
}
