package com.sdk.od.constant

/** Which point of the trip an address is; addressType is the code sent to the service. */
enum class ODAddressType(val addressType: Int) {
    Start(1), // 起点
    End(2), // 终点
    PassWay(3), // 途经点
}
