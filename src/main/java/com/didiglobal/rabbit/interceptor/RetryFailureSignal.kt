package com.didiglobal.rabbit.interceptor

/**
 * 重试失败信号快照。
 *
 * @property engine 发生失败的传输引擎
 * @property cronetInternalCode Cronet 内部错误码，可选
 * @property errorClassCode 错误分类码，可选
 * @property responseStarted 响应是否已开始接收
 */
data class RetryFailureSignal(
    val engine: TransportEngine,
    val cronetInternalCode: Int? = null,
    val errorClassCode: Int? = null,
    val responseStarted: Boolean = false
)
