/*
 * Resolves hostnames for OkHttp with Lolly.lookup, logging the address list and returning it
 * unchanged.
 */
package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.utils.LogUtils
import com.didiglobal.lolly.Lolly
import java.net.InetAddress
import okhttp3.Dns

class MyDnsProxy(): Dns {
    override fun lookup(hostname: String): List<InetAddress> {
       val address = Lolly.lookup(hostname)
        LogUtils.fi("MyDnsProxy", "lookup: $address")
        return address
    }
}
