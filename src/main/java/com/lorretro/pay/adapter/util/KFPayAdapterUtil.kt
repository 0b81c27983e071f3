/*
 * Reads an Apollo toggle and turns its experiment parameters into a DRN instance configuration. It
 * returns null when the toggle is off, the traffic check fails, or the bundle URL lacks its parts.
 */
package com.lorretro.pay.adapter.util

import android.net.Uri

import com.didi.drn.core.DRNInstanceConfig
import com.didichuxing.apollo.sdk.Apollo

object KFPayAdapterUtil {

    /**
     * 尝试获取Apollo托管的RN相关模块配置
     *
     * apolloName: Apollo中托管的开关名
     * bundle_url: 实验参数，参数类型是文本
     *      需要有drnBundle和drnPage两个属性
     * traffic_id: 实验参数，参数类型是文本，trafficId不为空时需包含trafficId，否则返回null
     */
    fun getDrnConfigWithApollo(apolloName: String, trafficId: String? = null): DRNInstanceConfig? {
        val toggle = Apollo.getToggle(apolloName)
        if (!toggle.allow()) return null            // 查询toggle开关选项
        if(null != trafficId){
            val trafficValue = toggle.experiment.getStringParam("traffic_id", "")
            // This is a substring test, so a traffic_id of "a1,b2" accepts trafficId "a1", and an
            // empty trafficId always passes.
            if (!trafficValue.contains(trafficId)) {
                return null
            }
        }
        val bundleUrl = toggle.experiment.getStringParam("bundle_url", "")
        if (bundleUrl.isNullOrBlank()) return null  // 查询Toggle参数
        val uri = Uri.parse(bundleUrl)
        val drnModule = uri.getQueryParameter("drnPage")
        val drnBundle = uri.getQueryParameter("drnBundle")
        // Both query parameters must be non-blank. A bundle_url ending
        // "?drnBundle=pay&drnPage=home" gives bundle "pay" and module "home", and the full URL is
        // kept.
        return if (drnModule.isNullOrBlank() || drnBundle.isNullOrBlank()) null
        else DRNInstanceConfig.Builder().also {
            it.setUrl(bundleUrl)
            it.setBundleName(drnBundle)
            it.setModuleName(drnModule)
        }.build()
    }

}
