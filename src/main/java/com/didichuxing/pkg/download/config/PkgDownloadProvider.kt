/*
 * The host app implements this contract to supply the download code with its city, token, poll
 * interval, environment tag, HTTP adapter, logger and Application.
 */
package com.didichuxing.pkg.download.config

import android.app.Application
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface
import com.didichuxing.pkg.download.http.IHttpAdapter
import com.didichuxing.pkg.download.log.Logger

/**
 * In DownloadHandler.pollPull, zero and any negative interval other than -1 also fall back to the
 * three-minute default.
 */
@ServiceProviderInterface
interface PkgDownloadProvider {
    /**
     * 城市id
     * */
    fun getCityId(): String?

    /**
     * 更新接口域名，可自定义
     * */
    fun getUpdateHost(): String?

    /**
     * token
     * */
    fun getToken(): String?

    /**
     * 轮询间隔（秒），为null时默认180000ms，-1表示不轮询
     * */
    fun pollInterval(): Int?

    /**
     * web平台化环境标记
     * */
    fun getXenv(): String

    /**
     * 网络请求适配器
     * */
    fun getHttpAdapter(): IHttpAdapter?

    /**
     * 日志实现
     * */
    fun getLogger(): Logger

    /**
     * 宿主 Application
     * */
    fun getApplication(): Application

}
