/*
 * Dispatches a tap on an aggregation link by its linkType. Types 1 and 2 open a web page built
 * from the middle link and return that URL; type 4 writes the link's POI into FormStore as the
 * destination after checking prerequisites; any other type, and every failure, returns null.
 */
package com.zenvinia.onecar.lorretro.aggregation.manager

import android.content.Context
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.util.ToastHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationLink
import com.zenvinia.onecar.utils.UrlBuilder
import com.zenvinia.rider.R

/**
 * 点击事件统一处理类
 */
object AggregationClickHelper {

    /**
     * 返回内链
     */
    fun handleLinkClick(context: Context?, link: AggregationLink?): String? {
        // A null context returns null without a toast, since the toast needs one.
        context ?: return null
        if (link == null) {
            ToastHelper.showToast(context, R.string.aggregation_life_click_error_toast)
            return null
        }
        when (link.linkType) {
            1, 2 -> {
                val middleLink = link.middleLink
                if (middleLink.isNullOrBlank()) {
                    ToastHelper.showToast(context, R.string.aggregation_life_click_error_toast)
                    return null
                }

                // A blank target leaves the middle link unchanged; otherwise the target is
                // appended to it as an encoded dest_link parameter.
                val finalIntentUrl = if (link.targetLink.isNullOrBlank()) { // 没有最终页正常使用 中间页
                    middleLink
                } else {
                    UrlBuilder(middleLink)
                        .appendParamWithEncoding("dest_link", link.targetLink, true)
                        .url
                }
                LogicUtils.openWebPage(context, finalIntentUrl)

                return finalIntentUrl
            }
            // This branch always ends at the final return null.
            4 -> {
                // 预填模式我们需要自己填到FormStore里面
                val address = link.poiInfo ?: return null

                if (!checkPrerequisites(context)) return null

                // The returns inside apply exit handleLinkClick itself, so a missing lat, lng or
                // poiId aborts before FormStore changes; display name and address are optional.
                val destAddress = Address().apply {
                    latitude = address.lat ?: return null
                    longitude = address.lng ?: return null
                    uid = address.poiId ?: return null
                    address.displayName?.let { displayName = it }
                    address.address?.let { this.address = it }
                }

                FormStore.getInstance().run {
                    // Read before setting, so the event fires only when this destination completes
                    // a previously incomplete pair.
                    val hasBothAddress = hasBothAddresses()
                    setDestAddress(destAddress, FormStore.AddressSrcType.UNKOWN)
                    if (!hasBothAddress && hasBothAddresses()) {
                        BaseEventPublisher.getInstance().publish("form_address_is_ready")
                    }
                }

            }
        }
        return null
    }

    /**
     * The departure address is checked first, so a missing start shows a toast and never triggers
     * login; login starts only when logged out with the kf_map_force_login toggle enabled.
     */
    private fun checkPrerequisites(context: Context): Boolean {
        if (FormStore.getInstance().departAddress == null) {
            val tips = context.getString(R.string.oc_form_address_no_start)
            ToastHelper.showInfoToast(context, tips)
            return false
        }

        val isLogin = OneLoginFacade.getStore().isLoggedIn()
        if (!isLogin && Apollo.getToggle("kf_map_force_login").isEnabled()) {
            OneLoginFacade.getAction().login(context)
            return false
        }

        return true
    }
}
