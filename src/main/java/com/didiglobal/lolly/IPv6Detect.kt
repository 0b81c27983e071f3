/*
 * Decides whether and how to run an IPv6 reachability check, and restarts it when the network
 * changes. start waits for the remote toggle cache to load. If the "network_ipv6_detect" toggle
 * allows it, start sets isOpen, registers one default-network callback for the process and calls
 * startTask. startTask reads the host list and timeouts from the toggle and replaces any running
 * DetectTask with a new one. conclusion and conclusionName expose the newest task's result as a
 * number or a label.
 */
package com.didiglobal.lolly

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didiglobal.teemo.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal val counter = AtomicInteger(0)

@Suppress("DEPRECATION")
internal object IPv6Detect {

  /**
   * if enable
   */
  private val isOpen = AtomicBoolean(false)

  // Volatile, so that conclusion() on any thread sees the task that startTask assigned most
  // recently.
  @Volatile
  private var detectTask: DetectTask? = null

  // Expects the "host" parameter to be a JSON array of strings, such as ["a.com","b.com"]. An
  // empty parameter or a parse failure gives an empty list.
  private fun readList(toggle: IToggle): List<String> {
    val list = mutableListOf<String>()
    val content: String = toggle.experiment.getStringParam("host", "")
    if (content.isEmpty()) {
      return list
    }

    try {
      return Gson().fromJson(content, object : TypeToken<List<String>>() {}.type)
    } catch (e: Throwable) {
      return list
    }
  }

  // Calls onChange at most once for each loss or switch of the network, when the next
  // link-properties change arrives.
  private fun registerNetChangeListener(context: Context, onChange: () -> Unit) {
    val connectivityManager = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return

    //当第一次调用onAvailable()回调，意味着当系统注册该监听时肯定有可用的网络。
    //为了防止第一次回调，本地网络又失效，设置此值
    var hasConnectedNetwork = false

    try {
      val manager = SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager

      //已连接的网络总个数
      var connectNetworkCount = 0

      // Stops at the first network with Wi-Fi, cellular or Ethernet transport. Any failure leaves
      // the flag false, so the first onAvailable is then treated as a real change.
      for (i in manager.allNetworks) {
        val networkCapabilities = manager.getNetworkCapabilities(i)
        networkCapabilities?.let {
          if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
              || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
              || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
          ) {
            connectNetworkCount++
          }
        }
        //如果有已连接的网络，跳出循环
        if (connectNetworkCount > 0) {
          hasConnectedNetwork = true
          break
        }
      }
    } catch (e: Throwable) {
    }

    connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
      var hasLostNetwork = false

      override fun onAvailable(network: Network) {
        try {
          // Registering while a network exists makes onAvailable fire at once. That first call is
          // swallowed so it does not count as a change.
          if (hasConnectedNetwork) {
            hasConnectedNetwork = false
            return
          }
          hasLostNetwork = true
          Logger.i("IPv6Detect", "NetChangeListener onAvailable network = $network")
        } catch (e: Throwable) {
          Logger.e("IPv6Detect", "onAvailable error", e)
        }
      }

      override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        try {
          Logger.i("IPv6Detect", "NetChangeListener onLinkPropertiesChanged = $linkProperties")
          // to enhance availability, if network lost, we should do check ipv6 support
          if (hasLostNetwork) {
            hasLostNetwork = false
            onChange()
          }
        } catch (e: Throwable) {
          Logger.e("IPv6Detect", "onLinkPropertiesChanged error", e)
        }
      }

      override fun onLost(network: Network) {
        try {
          hasLostNetwork = true
          Logger.i("IPv6Detect", "NetChangeListener onLost network = $network")
        } catch (e: Throwable) {
          Logger.e("IPv6Detect", "onLost error", e)
        }
      }
    })
  }

  // The toggle is read again on every call, so a restart picks up changed parameters. Any failure
  // leaves the previous task untouched only if it happens before stop().
  private fun startTask() {
    try {
      val toggle = Apollo.getToggle("network_ipv6_detect")
      if (!toggle.allow()) return

      val list = readList(toggle)
      val timeout = toggle.experiment.getIntParam("dns_timeout", 1000).toLong()
      val checkTime = toggle.experiment.getIntParam("conn_timeout", 500)
      val count = toggle.experiment.getIntParam("compare_num", 2)
      Logger.i("IPv6Detect", "startTask")
      // Stops the old task before replacing it, so no two tasks run from this object at once.
      detectTask?.stop()
      detectTask = DetectTask(list, timeout, checkTime, count)
      detectTask!!.start()
    } catch (e: Throwable) {
    }
  }

  // Returns 0 ("Unknown") until startTask has created a task.
  fun conclusion() = detectTask?.conclusion ?: 0

  fun conclusionName() = when (conclusion()) {
    0 -> "Unknown"
    1 -> "None"
    2 -> "IPv4"
    3 -> "IPv6"
    else -> "Dual"
  }

  fun open() = isOpen.get()

  fun start(context: Context) {
    Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
      override fun onCacheAlreadyLoaded() {
        if (!Apollo.getToggle("network_ipv6_detect").allow()) {
          return
        }

        // getAndSet ensures that only the first allowed callback registers the network listener.
        // Later callbacks only restart the task.
        val alreadyOpen = isOpen.getAndSet(true)

        try {
          if (!alreadyOpen) registerNetChangeListener(context) {
            startTask()
          }
        } catch (e: Throwable) {
        }

        startTask()
      }
    })
  }

}
