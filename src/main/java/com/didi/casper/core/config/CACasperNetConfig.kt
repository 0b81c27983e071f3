package com.didi.casper.core.config

import com.didi.casper.core.util.CAApolloUtil

/**
 * 网络配置：预览轮询间隔，以及各接口的 host 与 path
 */
class CACasperNetConfig(
    previewInterval: Long = CAApolloUtil.getExperimentInt("casper_sdk_config_new", "net_preview_interval", 30) * 1000L,
    casperHost: String = "https://ct.sdk-service.example",
    agentFeedsPath: String = "/agent/v3/feeds",
    agentCardPath: String = "/agent/card",
    agentPreviewPath: String = "/agent/v3/preview",
    agentFeedsV2Path: String = "/resapi/activity/xpget",
    agentFeedsV2Host: String = "https://res.sdk-service.example"
) {
    // 远程预览(网络)间隔时间
    val previewInterval: Long = previewInterval
    // casper服务器host
    val casperHost: String = casperHost
    // casper feeds接口
    val agentFeedsPath: String = agentFeedsPath
    // casper 卡片接口
    val agentCardPath: String = agentCardPath
    // 预览接口
    val agentPreviewPath: String = agentPreviewPath
    // casper feeds接口V2接口
    val agentFeedsV2Path: String = agentFeedsV2Path
    // casper feeds接口V2host
    val agentFeedsV2Host: String = agentFeedsV2Host
}
