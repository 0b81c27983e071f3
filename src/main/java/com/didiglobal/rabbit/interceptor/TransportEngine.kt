/*
 * Names a transport engine: Cronet, OkHttp, or an unknown one.
 */
package com.didiglobal.rabbit.interceptor

enum class TransportEngine {
    CRONET,
    OKHTTP,
    UNKNOWN
}
