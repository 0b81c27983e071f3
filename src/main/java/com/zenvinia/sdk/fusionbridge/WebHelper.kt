/*
 * Configures and starts the Fusion hybrid engine. init collects an optional offline-bundle
 * setting, a logger, a business setting and a resource setting into one FusionSettingEngine, then
 * calls FusionEngine.init and sets debug mode. The business setting decides which URLs count as
 * white, adds common query parameters to white-listed pages and common headers, builds the user
 * agent and supplies the third-party page reminder. The offline and reminder rules read their
 * Apollo toggles and experiment parameters each time the callback runs.
 */
package com.zenvinia.sdk.fusionbridge

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.didi.hydra.HydraStore
import com.didi.onehybrid.FusionBusinessSetting
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.FusionSettingEngine
import com.didi.onehybrid.OfflineBundleSetting
import com.didi.onehybrid.ResourceSetting
import com.didi.onehybrid.android.webpool.FusionWebViewPool
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.model.ThirdPageReminderData
import com.didi.onehybrid.util.log.FusionLogger
import com.didi.sdk.util.SystemUtil
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.sdk.api.utils.FensaLiaUtils
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.nation.NationTypeUtil
import com.zenvinia.sdk.webview.store.WebConfigStore

object WebHelper {
    /**
     * Prefix of the business user agent, joined to the app version name by a slash.
     */
    const val DIDI_AGENT = "lorretro.passenger"
    const val TAG = "WebHelper -> "

    /**
     * phone and cityId are read only by the offline-bundle setting; a null application stops init
     * before anything is configured.
     */
    fun init(application: Application?, phone: String?, cityId: Int?) {
        if (application == null) {
            LogUtil.fw("$TAG  application is null")
            return
        }
        val builder = FusionSettingEngine.Builder()

        // The offline-bundle setting is registered only while this toggle allows it, and the
        // toggle is read once, here in init.
        if (Apollo.getToggle("kf_passenger_native_resource_sdk_init").allow()) {
            builder.addOfflineBundleSetting(object : OfflineBundleSetting() {
                override fun hybridUrl(): String {
                    return ""
                }

                override fun appKey(): String {
                    return ""
                }

                override fun cityId(): Int {
                    // A null city id is passed on as 0, and a null phone as an empty string.
                    return cityId ?: 0
                }

                override fun phone(): String {
                    return phone ?: ""
                }

                /**
                 * @param url review url.
                 */
                override fun isOfflineOpen(url: String): Boolean {
                    val toggle = Apollo.getToggle("kf_fusion_offline_package_blacklist")
                    if (toggle.allow()) {
                        val exp = toggle.experiment
                        val black_list = exp.getStringParam("black_list", "")
                        val blackListCondition: List<*>? =
                            GSonUtil.objectFromJson<List<*>>(black_list, List::class.java)
                        var backListCheckResult: List<*> = ArrayList<String>()
                        if (blackListCondition != null) {
                            // Entries are compared by their toString form, so non-string JSON
                            // values also take part in the match.
                            backListCheckResult =
                                blackListCondition.filter { condition -> url.startsWith(condition.toString()) }
                        }
                        if (backListCheckResult.isNullOrEmpty()) {
                            val white_list = exp.getStringParam("white_list", "")
                            if ("all" == white_list) {
                                return true
                            }

                            var whileListCheckResult: List<*> = ArrayList<String>()
                            val whiteListCondition: List<*>? =
                                GSonUtil.objectFromJson<List<*>>(white_list, List::class.java)
                            if (whiteListCondition != null) {
                                whileListCheckResult =
                                    whiteListCondition.filter { condition -> url.startsWith(condition.toString()) }
                            }
                            // A white_list that parses to null leaves the result empty, so the URL
                            // is not opened offline.
                            return !whileListCheckResult.isNullOrEmpty()
                        } else {
                            return false
                        }
                    }
                    //本地的总闸开关
                    return true
                }
            })
        }
        builder.addFusionLogger(object : FusionLogger {
            override fun fusionLog(logger: String) {
                LogUtil.d(
                    TAG,
                    logger
                )
            }
        })
            .addBusinessSetting(object : FusionBusinessSetting() {
                override fun isWhiteUrl(context: Context, url: String?): Boolean {
                    return WebConfigStore.getInstance().isWhiteUrl(url, context)
                }

                override fun getBusinessUA(): String {
                    // Example: with version name 1.2.0, the agent is lorretro.passenger/1.2.0.
                    return DIDI_AGENT + "/" + SystemUtil.getVersionName(application)
                }

                override fun refreshAppLocale(context: Context) {
                    MultiLocaleStore.getInstance().localeHelper.refreshAppLocale(context)
                }


                override fun addCommonQuery(url: String): String {
                    var url = url
                    // Only http and https URLs on the white list get common parameters; every
                    // other URL comes back unchanged.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        return url
                    }
                    if (isWhiteUrl(application, url)) {
                        val idx: Int = url.indexOf('?', 0)
                        val idxAnchor: Int = url.indexOf('#', 0)
                        if (idx != -1 && idxAnchor != -1 && idxAnchor < idx) {
                            if (url.contains("#/")) {
                                url = url.replace(
                                    "#/",
                                    "\$\$"
                                )
                            }
                            url = appendCommonParams(url)
                            if (url.contains("\$\$")) {
                                url = url.replace(
                                    "\$\$",
                                    "#/"
                                )
                            }
                        } else if (idxAnchor != -1) {
                            val anchor: String = url.substring(idxAnchor)
                            var realUrl: String = url.substring(0, idxAnchor)
                            realUrl = appendCommonParams(realUrl)
                            url = realUrl + anchor
                        } else {
                            // With no fragment, parameters are appended to the whole URL.
                            url = appendCommonParams(url)
                        }
                    }
                    return url
                }

               private fun appendCommonParams (url: String) : String {
                   val commonParams: MutableMap<String, Any?> = java.util.HashMap<String, Any?>()
                   // lang, location_country, TripCountry, appid and access_key_id are added only
                   // when the URL does not already contain "name=" for them, so values already in
                   // the URL stay. utc_offset, origin_id, terminal_id and maptype are always
                   // added. The check is a plain substring search, so "xlang=" also counts as
                   // present.
                   if (!url.contains("lang=")) {
                       commonParams["lang"] =
                           MultiLocaleStore.getInstance().localeCode
                   }
                   if (!url.contains("location_country=")) {
                       commonParams["location_country"] =
                           ReverseLocationStore.getsInstance().countryCode
                   }
                   commonParams["utc_offset"] = NationTypeUtil.getTimeZoneUtcOffset()
                   commonParams["origin_id"] = NationTypeUtil.getOriginID()
                   commonParams["terminal_id"] = KFConst.TERMINAL_ID
                   commonParams["maptype"] =
                       NationTypeUtil.getMapTypeString()
                   if (!url.contains("TripCountry=")) {
                       commonParams["TripCountry"] =
                           MisConfigStore.getInstance().countryIsoCode
                   }
                   if (!url.contains("appid=")) {
                       commonParams["appid"] = KFConst.APP_ID
                   }
                   if (!url.contains("access_key_id=")) {
                       commonParams["access_key_id"] = KFConst.ACCESS_KEY_ID
                   }

                   return FensaLiaUtils.buildUrl(url, commonParams as java.util.HashMap<String, Any>)
                }

                /**
                 * H5 请求携带的公共 header
                 * @return HashMap<String, String>
                 */
                override fun getCommonHeaders(): Map<String, String> {
                    val headerMap: MutableMap<String, String> =
                        java.util.HashMap<String, String>()
                    // Headers are filled only while HydraStore is enabled; otherwise an empty map
                    // is returned.
                    if (HydraStore.isEnabled()) {
                        val hydraStatusInfo = HydraStore.getInstance()
                        //公共必要参数
                        val minSys = hydraStatusInfo.minsys
                        val productId = hydraStatusInfo.productId
                        val cityId = hydraStatusInfo.cityId
                        val tripCountry = MisConfigStore.getInstance().countryIsoCode
                        // When enabled, Cityid and Productid are always set. TripCountry is set
                        // only when the store has a value, and Minsys only when it is non-empty.
                        headerMap["Cityid"] = cityId.toString()
                        headerMap["Productid"] = productId.toString()
                        // tripCountry 从misconfig store中取
                        tripCountry?.let { headerMap["TripCountry"] = it }
                        if (!TextUtils.isEmpty(minSys)) {
                            headerMap["Minsys"] = minSys
                        }
                    }

                    return headerMap
                }

                override fun getHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
                    return super.getHostInterceptListener()
                }

                /**
                 * 第三方页面提醒条的文案与配色
                 */
                override fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
                    // The reminder text comes from the experiment parameter remind_text and falls
                    // back to the built-in text; the colours are fixed.
                    val remindText =
                        ApolloUtil.getApolloExperimentStringValue("kf_web_intercept_remind_host_whitelist", "remind_text", "您已离开星途打车平台，该页面由第三方提供")
                    val data: ThirdPageReminderData = ThirdPageReminderData()
                    data.reminderText = remindText
                    data.reminderTextColor = "#6F1551"
                    data.startBgColor = "#FFD9F2"
                    data.endBgColor = "#FFF2FB"
                    return data
                }

                override fun onLoadEvent(url: String, paramsMap: Map<String, String>) {
                    super.onLoadEvent(url, paramsMap)
                }

                override fun getWhiteHost(): List<String> {
                    // The hosts come from WebConfigStore's intercept-remind list.
                    return WebConfigStore.getInstance().interceptRemindWhiteList
                }

                override fun hostInterceptUrl(): String? {
                    return super.hostInterceptUrl()
                }

                override fun shouldInterceptThirdUrl(): Boolean {
                    // Third-party interception follows the same Apollo key that supplies the
                    // reminder text.
                    return ApolloUtil.getStatus("kf_web_intercept_remind_host_whitelist")
                }

                override fun isSchemeWhiteUrl(url: String): Boolean {
                    // No URL is treated as a scheme-white URL.
                    return false
                }

                override fun isThirdWhiteUrl(context: Context, url: String, funcName: String): Boolean {
                    return super.isThirdWhiteUrl(context, url, funcName)
                }
            })
            .addResourceSetting(object : ResourceSetting() {
                override fun shouldIntercept(view: IWebView?, url: String?): Boolean {
                    // false:need use network data, true:need use local cache data.
                    return FusionCacheInterceptFilter.instance.shouldIntercept(url)
                }
            })
            .openNewResourceIntercept(true)
        /**
         * Init Fusion Engine
         */
        FusionEngine.init(application, builder.build())
        // Debug mode follows the build type reported by ConstantKit.
        FusionEngine.setDebugMode(ConstantKit.isDebuggable())

        val enablePool = false
        // The web view pool is pre-initialised with pooling switched off, because enablePool is
        // fixed to false.
        FusionWebViewPool.preInitWebView(enablePool)
    }
}
