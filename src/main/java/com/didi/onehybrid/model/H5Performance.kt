package com.didi.onehybrid.model

/**
 * H5PerformanceTiming
 */
data class H5Performance(
        //开始加载的时间，也就是window.onbeforeunload
        var navigationStart: Long = 0,
        //前个网页unload事件开始时的时间点
        var unloadEventStart: Long = 0,
        //前个网页unload时间结束时的时间点
        var unloadEventEnd: Long = 0,
        //重定向发生时的开始时间
        var redirectStart: Long = 0,
        //重定向完成时刻
        var redirectEnd: Long = 0,
        //开始监测资源以进行DNS查询和下载的时间
        var fetchStart: Long = 0,
        //DNS解析开始时间
        var domainLookupStart: Long = 0,
        //DNS解析结束时间
        var domainLookupEnd: Long = 0,
        //TCP连接开始时间
        var connectStart: Long = 0,
        //TCP连接结束时间
        var connectEnd: Long = 0,
        //建立安全连接时刻
        var secureConnectionStart: Long = 0,
        //HTTP请求读取真实文档开始的时间
        var requestStart: Long = 0,
        //接收到第一字节的时间
        var responseStart: Long = 0,
        //接收到最后一字节的时间
        var responseEnd: Long = 0,
        //开始解析渲染DOM树时间
        var domLoading: Long = 0,
        //表示"master document"的Index document已经就绪可用且子资源的加载马上开始。
        var domInteractive: Long = 0,
        //当前网页DOM结构结束解析、开始加载内嵌资源的时刻
        var domContentLoadedEventStart: Long = 0,
        //当所有需要立即执行的脚本已经执行
        var domContentLoadedEventEnd: Long = 0,
        //当前DOM的ready状态变化为complete的时刻
        var domComplete: Long = 0,
        //该时刻DOM结构已经结束解析且运行在onload控制队列中的函数都已经完成
        var loadEventStart: Long = 0,
        //onLoad事件结束的时刻
        var loadEventEnd: Long = 0,
)
