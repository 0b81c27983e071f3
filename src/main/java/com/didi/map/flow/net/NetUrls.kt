/*
 * Holds release and test base URL strings in a companion object, read without an instance.
 */
package com.didi.map.flow.net

class NetUrls {
    companion object {
        //正式环境Url
        val releaseBaseUrl: String = "https://api.map.example"
        //测试库-真实Url
        val testBaseUrl: String = "https://api.map.example"
    }
}
