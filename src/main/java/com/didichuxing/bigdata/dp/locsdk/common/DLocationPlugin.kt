/*
 * Defines the contract for pluggable location sources, found through the SPI ServiceLoader by
 * alias. getDLocationPlugin picks an implementation. Each lifecycle and listener method has a
 * default body that only force-logs the alias, so an implementation that overrides nothing just
 * logs. That alias is read from the concrete class's ServiceProvider annotation, not from the
 * alias the caller requested.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider

/**
 * 定位插件接口，通过监听器回调数据
 */
@Keep
interface DLocationPlugin {

    companion object {

        const val  ALIAS_DEFAULT = "alias_default"

        const val ALIAS_GPS = "alias_gps"

        const val ALIAS_NLP = "alias_nlp"

        const val ALIAS_DIDI_VDR = "alias_didi_vdr"

        const val ALIAS_DIDI_FLP = "alias_didi_flp"

        const val ALIAS_DIDI_RTK = "alias_didi_rtk"

        const val ALIAS_DIDI_BD = "alias_didi_bd"

        const val ALIAS_DIDI_WIFI = "alias_didi_wifi"


        // 列出可用的插件别名；找不到对应插件时回退到默认插件
        @Alias(values = [ALIAS_DEFAULT,ALIAS_GPS,ALIAS_NLP,ALIAS_DIDI_VDR,ALIAS_DIDI_FLP,ALIAS_DIDI_RTK,ALIAS_DIDI_BD,ALIAS_DIDI_WIFI])
        fun getDLocationPlugin(alias: String): DLocationPlugin {
            // When no provider is registered under the given alias, get() yields null and the
            // lookup is repeated with ALIAS_DEFAULT, so an unknown alias such as "foo" returns the
            // default plugin.
            return ServiceLoader.load(
                DLocationPlugin::class.java,
                alias
            ).get()
                ?: ServiceLoader.load(
                    DLocationPlugin::class.java,
                    ALIAS_DEFAULT
                ).get()

        }

        /**
         * Runtime retention keeps the listed alias values readable through reflection.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Alias(vararg val values: String)
    }

    fun getServiceProvider(): ServiceProvider? {
        // Returns null when the concrete class carries no ServiceProvider annotation; the log
        // lines below then print "null" as the alias.
        return this::class.java.getAnnotation(ServiceProvider::class.java)
    }

    /**
     *启动定位，回调通过[setLocationListener]
     *
     */
    @Keep
    fun start() {
       LogHelper.forceLogBamai("${getServiceProvider()?.alias} start")
    }

    @Keep
    fun reStart() {
        LogHelper.forceLogBamai("${getServiceProvider()?.alias} reStart")
    }


    @Keep
    fun destroy() {
        LogHelper.forceLogBamai("${getServiceProvider()?.alias} destroy")
    }


    /**
     * 停止定位
     *
     */
    @Keep
    fun stop() {
        LogHelper.forceLogBamai("${getServiceProvider()?.alias} stop")
    }


    /**
     *
     * 设置定位回调监听器
     *
     */
    @Keep
    fun setLocationListener(locationListener: DLocationListener) {
        LogHelper.forceLogBamai("${getServiceProvider()?.alias} setLocationListener ${locationListener.javaClass.name}")
    }


    /**
     *
     * 移除定位回调监听器；
     *
     */
    @Keep
    fun removeLocationListener(locationListener: DLocationListener) {
        LogHelper.forceLogBamai("${getServiceProvider()?.alias} removeLocationListener ${locationListener.javaClass.name}")
    }



}
