/*
 * Supplies the HttpDns settings that CarrotInit's DnsInput reads: the query URL, one host to
 * pre-resolve, and an empty block list, exposed through the preHost and blackHost getters.
 */
package com.zenvinia.sdk.newnet.core

interface DnsConstant {
    companion object {
        const val hdUrl: String = "https://httpdns.service.example/d?" // httpdns 查询地址

        val preHosts: Array<String?> =arrayOf("api.service.example");

        val blackHosts: Array<String?> = arrayOf()

        val preHost: Array<String?>
            get() = preHosts

        val blackHost: Array<String?>
            get() = blackHosts
    }
}
