package com.sdk.od.constant

//所有适配该管理器的产品
enum class ODProducerType(val productId: Int) {
    /**
     * The productId values are not contiguous. The interceptor branches on these enum constants,
     * not on the number.
     */
    Unknown(0),//未定义类型
    Anycar(1),//一口价类型产品，包含了接单卡片和推荐卡片
    Carpool(2),//顺路拼成表类型产品
    Nav(3),//Nav只有起终点
    Bus(4),//公交样式
    Multiple(5),//综合打车与计价打车类型混合
    Bicycle(6), //骑行
    Walking(8), //步行
    Plan(5),//预约计划
    Compare(12), // 明细比价
}
