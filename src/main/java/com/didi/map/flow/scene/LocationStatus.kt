package com.didi.map.flow.scene

/**
 * The index values do not follow declaration order, so use index rather than ordinal wherever the
 * number matters.
 */
enum class LocationStatus(val index: Int) {
        // 正常
    NORMAL(-1),
        // 位置正在获取中
    LOCATING(-2),
        // 定位失败
    FAILED(3),
        // 位置不准确
    INACCURATE(0),
        // 位置抖动
    UNSTABLE(1),
        // 定位过期
    OUTDATED(2),
    //无法获取当前地址，当前展示的是缓存地址
    CACHELOCATION(5),
    //无法获取当前地址，当前展示的是中心点出发地
    CACHEMAPCENTER(4),
        // 运营期tip
    OPERATION(6)
}
