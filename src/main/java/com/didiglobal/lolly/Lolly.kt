/*
 * Acts as the OkHttp Dns used in place of system lookup. It resolves through HttpDnsManager,
 * merges VIP and local results when VipAndLocal asks for it, and falls back to Dns.SYSTEM. Results
 * are reordered by IPv6 preference and stripped of addresses that callers reported as unavailable.
 * start wires the managers together and schedules a main-thread handler that clears the
 * unavailable list at a fixed interval.
 */
package com.didiglobal.lolly

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.teemo.Teemo
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Dns

object Lolly : Dns {

  /**
   * 1 min, 性能IP池子的清理间隔
   */
  const val DEFAULT_INTERVAL = 1 * 60 * 1000L

  /**
   * 日志Tag
   */
  const val IP_HEALTH_TAG = "ip_health"

  /**
   * bug hosts.
   */
  private val bugHosts = CopyOnWriteArraySet<String>()

  /**
   * Hosts in this set skip HTTP DNS, with the code InBlackList, and go straight to system DNS.
   */
  private val blackHosts = CopyOnWriteArraySet<String>()

  /**
   * Returns the live set, so changes made by callers take effect in inBlackList at once.
   */
  fun getBlackHosts(): CopyOnWriteArraySet<String> {
    return blackHosts
  }

  @JvmStatic
  fun addBlackList(host: List<String>): Boolean {
    return blackHosts.addAll(host)
  }

  /**
   * 存放不可达的IP列表
   *
   * 在 “调用方 Try 过后的”、“最终将响应给调用层的” ip list 中被过滤包含的 IP
   */
  private var unavailableIpList: MutableList<String> = CopyOnWriteArrayList()

  override fun lookup(host: String): List<InetAddress> {
    val req = DnsRequest(host)
    try {
      // The first matching check wins, so a host that is both bug-listed and black-listed gets the
      // code InBugList. Only the code OK leads to an HTTP DNS lookup.
      req.code = when {
        !HttpDnsManager.dnsInited.get() -> Code.NotInited
        HttpDnsManager.dnsError -> Code.DnsError
        !HttpDnsManager.dnsEnable.get() -> Code.NotEnable
        inBugList(host) -> Code.InBugList
        inBlackList(host) -> Code.InBlackList
        else -> Code.OK
      }

      if (req.isOk) {
        HttpDnsManager.fullLookup(req)
      }

      if (VipAndLocal.needMergeIp(host)) {
        VipAndLocal.mergeIp(req)

        // Merged results that came from local DNS keep their order. Others are interleaved by
        // sortByIpv6. This path never falls back to Dns.SYSTEM.
        var resetIps = if (req.byLocalDns) req.list else sortByIpv6(req)
        Logger.d("VipAndLocal", "hd最终ip池：${req.list}")
        resetIps = filterUnavailable(host, resetIps, true)

        return resetIps
      }
      // 若接口失败或接口的结果为空，采用本地DNS的结果
      if (!req.isOk || req.list.isEmpty()) {
        // Dns.SYSTEM.lookup throws UnknownHostException when the host cannot be resolved. The
        // finally block still calls onEnd.
        req.list = Dns.SYSTEM.lookup(host)
        req.byLocalDns = true
        Logger.i(IP_HEALTH_TAG, "host is $host, req.byLocalDns is true, req.code = ${req.code.name}, req.list = ${req.list}")
      }

      var resetIps = sortByIpv6(req)
      resetIps = filterUnavailable(host, resetIps, false)

      return resetIps
    } finally {
      req.onEnd()
    }
  }

  /**
   * 将不可达的IP[address]添加到unavailableIpList中，不能保证该IP一定不在List中，可能会出现双写
   *
   * @param address 不可达的IP地址
   */
  fun unavailableIP(address: String) {
    // The check and the add are two separate steps, so concurrent calls can both add the same
    // address. contains still works with duplicates.
    if (unavailableIpList.contains(address)) return
    Logger.i(IP_HEALTH_TAG, "unavailable, ip = $address")
    unavailableIpList.add(address)
  }

  @JvmStatic
  fun cacheEnable(host: String): Boolean {
    try {
      // Runs fullLookup without the init, enable, bug or black checks that lookup applies. Any
      // exception counts as not cacheable.
      val req = DnsRequest(host, true)

      HttpDnsManager.fullLookup(req)
      req.onEnd()

      return req.isOk
    } catch (e: Throwable) {
      return false
    }
  }

  @JvmStatic
  fun start(context: Context, config: LollyConfig) {
    TestUtil.setTest(WsgSecInfo.packageName(context) == "com.didiglobal.lolly.demo")

    VipAndLocal.init(config.url())
    HttpDnsManager.init(context, config)
    IPv6Detect.start(context)
    // The first clean runs cleanInterval milliseconds after start (60000 by default); with no
    // state it waits one minute.
    handler.sendEmptyMessageDelayed(1, HttpDnsManager.state?.cleanInterval ?: DEFAULT_INTERVAL)
  }

  @JvmStatic
  fun enable(): Boolean = HttpDnsManager.enable()

  @JvmStatic
  fun inBlackList(host: String): Boolean {
    return blackHosts.contains(host)
  }

  @JvmStatic
  fun inBugList(host: String): Boolean {
    // Nothing in this object removes hosts from bugHosts, so a reported host stays excluded while
    // bugReport stays on.
    return if (HttpDnsManager.state?.bugReport == true) {
      bugHosts.contains(host)
    } else false
  }

  @JvmStatic
  fun bugReport(host: String, reason: Exception?) {
    try {
      if (HttpDnsManager.state?.bugReport == true) {
        bugHosts.add(host)
        Logger.e("HttpDns", "bug report [$host] msg:${reason?.message ?: ""}")
      }
    } catch (e: Throwable) {

    }
  }

  /**
   * 重排序 dns ips.
   */
  private fun sortByIpv6(req: DnsRequest): List<InetAddress> {
    // empty list, do not reset
    var resetList = req.list

    if (resetList.isEmpty()) return resetList

    try {
      val host = req.host
      val msg = StringBuffer()
      // Each check only marks msg as non-empty. A non-empty msg turns off interleaving, and v4
      // addresses are then placed before v6. A null state passes the permit check.
      if (HttpDnsManager.state?.isIpv6Permit() == false) {
        msg.append("[排序 false !permit]")
      } else if (!Teemo.supportIpv6()) {
        msg.append("[排序 false !support]")
      } else if (HttpDnsManager.state?.ipv6BlackHosts?.contains(host) == true) {
        msg.append("[排序 false inBlack]")
      }

      //rebuild inet low level
      val newList = HttpDnsArrayList<InetAddress>()
      val v4List = mutableListOf<InetAddress>()
      v4List.addAll(resetList.filter { it !is Inet6Address })
      val v6List = mutableListOf<InetAddress>()
      v6List.addAll(resetList.filter { it is Inet6Address })

      //加权合并
      if (msg.isEmpty()) {
        val size = resetList.size
        //先取决于 检测结果
        val conclusion = IPv6Detect.conclusion()
        //特殊情况，最好 ipv6 -> true
        // 0: Unknown, 3: IPv6, above: Dual
        var ipv6High = (conclusion == 0 || conclusion >= 3)

        for (i in 0 until size) {
          when (i % 2) {
            // The branch value is computed at run time: even positions prefer v6 when ipv6High is
            // true, and odd positions prefer v6 when it is false.
            if (ipv6High) 0 else 1 -> {
              //ipv6 高权重
              var address: InetAddress? = pollFirstAddress(v6List)
              if (address == null) {
                address = pollFirstAddress(v4List)
              }
              if (address == null) break
              newList.add(address)
            }
            else -> {
              //ipv4 高权重
              var address: InetAddress? = pollFirstAddress(v4List)
              if (address == null) {
                address = pollFirstAddress(v6List)
              }
              if (address == null) break
              newList.add(address)
            }
          }
        }

        msg.append("[排序 true]")
      } else {
        newList.addAll(v4List)
        newList.addAll(v6List)
      }

      //to string
      msg.append(" [")
        .apply {
          newList.forEachIndexed { i, v ->
            append(if (v is Inet6Address) "v6" else "v4")
            if (i != newList.lastIndex) append(",")
          }
        }
        .append("]")
      val fmt = msg.toString()
      // The msg string, for example "[排序 true] [v6,v4,v4]", is stored on the request for later
      // reporting.
      req.resetMsg = fmt

      // dns load time
      newList.dnsLoadTime = req.record?.loadTime ?: 0L

      //return new list
      resetList = newList
    } catch (e: Throwable) {
      Logger.e("HttpDns", "reset error ${e.message ?: ""}")
    }

    // On an exception, the original req.list is returned unchanged.
    return resetList
  }

  private fun pollFirstAddress(list: MutableList<InetAddress>): InetAddress? {
    return if (list.isEmpty()) null else list.removeAt(0)
  }

  /**
   * 过滤不可达IP
   *
   * @param host 请求的 host 地址
   * @param origin 即将被过滤的"请求结果"
   * @param dns 区别本地DNS和httpDNS 由于原来的代码的原因 最后一个result有判空，有些没有，所以这里单独标识一下
   *
   * @return List<InetAddress> 过滤后的IP列表
   */
  private fun filterUnavailable(host: String, origin: List<InetAddress>, dns: Boolean): List<InetAddress> {
    // List为空，直接返回原列表
    if (unavailableIpList.isEmpty()) {
      Logger.i(IP_HEALTH_TAG, "unavailable list is empty, host = $host, dns = ${dns}, origin = ${origin}")
      return origin
    }
    val filterList = ArrayList<InetAddress>()
    for (addr in origin) {
      // Matching uses the textual hostAddress, so entries in unavailableIpList must be in the same
      // textual form.
      val host = addr.hostAddress
      // 地址非空且没被包含在unavailableIpList中
      if (host != null && host.isNotEmpty() && !unavailableIpList.contains(host)) {
        filterList.add(addr)
      }
    }
    // 即使过滤完成，filterList也不一定为空，因为可能原地址本身为空
    if (!filterList.isNullOrEmpty()) {
      Logger.i(IP_HEALTH_TAG, "after filtered, not empty, host = $host, dns = ${dns}, filterList = ${filterList}")
      return filterList
    }

    // 如果过滤之后为空了，就说明目前IP在List中，让所有IP都可达了
    unavailableIpList.clear()
    Logger.i(IP_HEALTH_TAG, "after filtered, empty, host = $host, dns = ${dns}, origin = ${origin}")
    return origin
  }

  private val handler = CleanHandler()

  /**
   * Bound to the main looper. Each "what = 1" message clears the list and schedules the next one,
   * so clearing repeats for as long as the process lives, and each time it reads the current
   * cleanInterval again.
   */
  class CleanHandler : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      when (msg.what) {
        1 -> {
          // 按照固定时间间隔清空 List
          unavailableIpList.clear()
          val interval = HttpDnsManager.state?.cleanInterval ?: DEFAULT_INTERVAL
          Logger.i(IP_HEALTH_TAG, "clear unavailable IP List with fixed interval = $interval")
          handler.sendEmptyMessageDelayed(1, interval)
        }
      }
    }
  }
}
