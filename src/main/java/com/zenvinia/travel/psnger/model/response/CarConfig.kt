/*
 * Holds a configuration response that Gson fills from JSON and then, in gsonPostProcess, copies
 * into CarConfigStore's persisted preferences. The copy runs only when errno is 0 and version
 * differs from the stored "car_config_version_int". Most scalar fields go to fixed keys. The lists
 * and maps are flattened into keys built from their contents, using the nested ExtraInfo,
 * CarLevel, ThanksTip and NewGuide item classes. The same pass also starts a background download
 * for each pre_cache URL with no local copy and stores the new version, so a later response with
 * the same version writes nothing.
 */
package com.zenvinia.travel.psnger.model.response

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.hawaii.utils.MD5
import com.didi.sdk.util.TextUtil
import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.template.confirm.guide.PlatformGuideResponse
import com.zenvinia.onecar.lorretro.template.endservice.model.LeadMsgSwitchResponse
import com.zenvinia.onecar.lorretro.utils.AnimResHelper
import com.zenvinia.onecar.lorretro.utils.PreCacheTask
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.gson.PostProcessable
import com.zenvinia.travel.psnger.store.CarConfigStore
import java.io.Serializable

class CarConfig : PostProcessable, Serializable {
    var errno: Int = 0
    var service_phone: String? = null
    var p_complaint_url: String? = null
    var p_order_get_req: Int = 0
    var p_late_fee_rule_url: String? = null
    var coupon_detail_tips: String? = null
    var cancel_trip_url: String? = null
    var passenger_cancel_trip_reason_page: String? = null
    var cancel_rule_h5_url: String? = null
    var anycar_guide_times: Int = 0
    var get_station_status_interval: Int = 0
    var fee_doubt_h5: String? = null
    var estimate_detail_url: String? = null
    var real_time_fee_detail_url: String? = null

    /**
     * The JSON name differs from the property name; gsonPostProcess stores this object both as the
     * store's leadMsgSwitch and as JSON under "lead_switch".
     */
    @SerializedName("guide_open_push_authority")
    var leadSwitchResponse: LeadMsgSwitchResponse? = null

    var comment_h5_url: String? = null
    var driver_info_h5_url: String? = null
    var comment_haohua_h5_url: String? = null
    var driver_late_bubble_msg: String? = null
    var new_guide: ArrayList<NewGuide>? = null
    var thanks_tips: ArrayList<ThanksTip>? = null
    var car_level_map: HashMap<String, ArrayList<CarLevel>>? = null
    var kf_acckey: HashMap<String, String>? = null
    var voice_evidence_conf: HashMap<String, String>? = null
    var extraInfo: ArrayList<ExtraInfo>? = null
    var pre_cache: ArrayList<String>? = null
    var reward_h5: String? = null
    var price_desc_image: String? = null
    var version: Int = 0
    var p_subsidy_bubble: String? = null
    var p_subsidy_bubble_end: String? = null
    var p_subsidy_scrape: String? = null
    /**
     * Typed as Any so any JSON shape is accepted; gsonPostProcess re-serializes it and parses it
     * back into PlatformGuideResponse.
     */
    var new_user_guide: Any? = null
    var bubble_skin_url: String? = null
    var driver_card_skin: String? = null
    var wait_resp_bg_pic: String? = null
    var price_rule_url_v2: String? = null

    var text_color_scheme: Int = 0

    /**
     * 口令配置
     */
    var pope: HashMap<String, Any>? = null

    class ExtraInfo : Serializable {
        var product: Int = 0
        var type: Int = 0
        var data: ArrayList<String>? = null
    }

    class CarLevel : Serializable {
        var level_id: Int = 0
        var level_type: Int = 0
    }

    class ThanksTip : Serializable {
        var product: Int = 0
        var alert_msg: String? = null
    }

    class NewGuide : Serializable {
        var menu_id: String? = null
        var url_links: String? = null
        var confirm_sum: Int = 0
    }

    /**
     * Returns this in every path, so deserialization yields this same object whether or not
     * anything was persisted.
     */
    override fun gsonPostProcess(): Any? {
        // An error response leaves the store untouched.
        if (errno != 0) return this
        val preferences = CarConfigStore.getInstance()
        // A missing stored version reads as 0, so a response whose version is also 0 (or omitted)
        // is never persisted.
        if (version != preferences.sharedPreferences.getInt("car_config_version_int", 0)) {
            val currentTimeMillis = System.currentTimeMillis()
            val editor = preferences.editor

            preferences.apply {
                leadMsgSwitch = leadSwitchResponse
                putString("lead_switch", GsonUtil.toJson(leadMsgSwitch))

                putString("car_late_fee_rule_url", p_late_fee_rule_url)
                putString("car_cancel_trip_url", cancel_trip_url)
                putString("car_cancel_trip_reason_url", passenger_cancel_trip_reason_page)

                putString("cancel_rule_h5_url", cancel_rule_h5_url)
                putString("car_fee_doubt_h5", fee_doubt_h5)
                putInt("get_station_status_interval", get_station_status_interval)
                putInt("anycar_guide_times", anycar_guide_times)
                putString("set_service_phone", service_phone)

                putInt("p_order_get_req", p_order_get_req)
                putString("p_complaint_url", p_complaint_url)

                putString("car_coupon_detail_tips", coupon_detail_tips)

                putString("estimate_price_url", estimate_detail_url)
                putString("price_rule_url", price_rule_url_v2)
                putString("onservice_price_detail_url", real_time_fee_detail_url)
                putString("reward_h5", reward_h5)

                putString("comment_h5_url", comment_h5_url)
                putString("comment_h5_url_v2", driver_info_h5_url)
                putString("comment_haohua_h5_url", comment_haohua_h5_url)
                putString("driver_late_bubble_msg", driver_late_bubble_msg)

                // Each guide with a non-empty menu_id gets two keys; menu_id "ride" gives
                // "ride_new_guide_h5_url" and "ride_new_guide_count".
                if (!new_guide.isNullOrEmpty()) {
                    for (newGuide in new_guide!!) {
                        if (newGuide == null || TextUtils.isEmpty(newGuide.menu_id)) {
                            continue
                        }
                        putString(newGuide.menu_id + "_new_guide_h5_url", newGuide.url_links)
                        putInt(newGuide.menu_id + "_new_guide_count", newGuide.confirm_sum)
                    }
                }

                // Each map entry becomes its own key, so "type" maps to
                // "voice_evidence_conf.type"; entries with empty keys are dropped.
                if (!voice_evidence_conf.isNullOrEmpty()) {
                    voice_evidence_conf?.entries?.forEach { entry ->
                        if (entry != null && !TextUtils.isEmpty(entry.key)) {
                            putString("voice_evidence_conf." + entry.key, entry.value)
                        }
                    }
                }

                if (!kf_acckey.isNullOrEmpty()) {
                    kf_acckey?.entries?.forEach { (key, value) ->
                        if (!TextUtils.isEmpty(key)) {
                            putString("accKey_conf." + key, value)
                        }
                    }
                }
                // The product number is appended with no separator: product 7 is stored under
                // "thanks_tips7".
                if (!thanks_tips.isNullOrEmpty()) {
                    for (thanksTip in thanks_tips!!) {
                        if (thanksTip == null) {
                            continue
                        }
                        putString("thanks_tips" + thanksTip.product, thanksTip.alert_msg)
                    }
                }
                // For each map key, every level is stored by its id, and the key itself stores the
                // bitwise OR of all its level types.
                if (!car_level_map.isNullOrEmpty()) {

                    car_level_map?.entries?.forEach { entry ->
                        if (entry == null) return@forEach
                        var value = 0
                        if (entry.value != null) {

                            for (carLevel in entry.value) {
                                if (carLevel == null) continue
                                putInt("car_level_" + carLevel.level_id, carLevel.level_type)
                                value = value or carLevel.level_type
                            }
                        }
                        // Levels (id 3, type 1) and (id 5, type 4) give car_level_3=1,
                        // car_level_5=4 and car_level_map_<key>=5. A null level list stores 0.
                        putInt("car_level_map_" + entry.key, value)
                    }
                }
                // Non-empty strings in data are joined with commas, and empty ones are skipped, so
                // ["a","","b"] becomes "a,b".
                if (!extraInfo.isNullOrEmpty()) {
                    for (data in extraInfo!!) {
                        if (data == null) {
                            continue
                        }
                        val builder = StringBuilder("")
                        data.data?.run {
                            val size = size
                            for (i in 0 until size) {
                                val value = get(i)
                                if (!TextUtils.isEmpty(value)) {
                                    if (builder.isNotEmpty()) {
                                        builder.append(",")
                                    }
                                    builder.append(value)
                                }
                            }
                        }
                        // Product 260 with type 2 is stored under "260unitaxi_extra_info2".
                        putString(data.product.toString() + "unitaxi_extra_info" + data.type, builder.toString())
                    }
                }
                if (!pre_cache.isNullOrEmpty()) {
                    for (i in pre_cache?.indices!!) {
                        if (!TextUtils.isEmpty(pre_cache!![i])) {
                            val url = pre_cache!![i]
                            // The local resource is looked up by the MD5 of the URL, under
                            // AnimResHelper.customerRootDir.
                            val localResUrl =
                                AnimResHelper.getLocalResUrl(MD5.toMD5(url), AnimResHelper.customerRootDir)
                            // 本地没有缓存时预下载
                            if (TextUtil.isEmpty(localResUrl)) {
                                // One new thread is started per URL that has no local copy;
                                // nothing here waits for it or tracks it.
                                val preCacheTask = PreCacheTask(pre_cache!![i])
                                val currentThread = Thread(preCacheTask)
                                currentThread.start()
                            }
                        }
                    }
                }

                // The new version is written in the same batch as the other values, so it lands
                // together with them when the editor is applied.
                putInt("car_config_version_int", version)

                putString("price_desc_image", price_desc_image)

                putString("p_subsidy_bubble", p_subsidy_bubble)
                putString("p_subsidy_bubble_end", p_subsidy_bubble_end)
                putString("subsidy_scrape", p_subsidy_scrape)
                putString("bubble_skin_url", bubble_skin_url)

                putString("driver_card_skin", driver_card_skin)

                putString("wait_resp_bg_pic", wait_resp_bg_pic)
                putInt("text_color_scheme", text_color_scheme)

                // The guide is stored as JSON whether or not the slide-bar guide has been shown;
                // only the later step depends on that flag.
                new_user_guide?.run {
                    val newUserGuideJson = GsonUtil.toJson(this)
                    putString("platform_guide_data", newUserGuideJson)
                    val context = TravelSDK.getContext()
                    // 侧滑引导未展示过时预加载资源
                    if (!CarPreferences.getInstance()
                            .getBoolean("key_platform_guide_slidebar_shown")
                    ) {
                        // If the JSON does not parse into PlatformGuideResponse, the later step is
                        // skipped; each slider's URL may be null when that slider is absent.
                        val platformGuideResponse =
                            GsonUtil.fromJson(newUserGuideJson, PlatformGuideResponse::class.java)
                        if (platformGuideResponse != null) {
                            Glide.d(context)
                                .e(context)
                                .v(platformGuideResponse.sliderNormal?.getUrl())
                                .i(DiskCacheStrategy.c)
                                .d0()
                            Glide.d(context)
                                .e(context)
                                .v(platformGuideResponse.sliderCarpool?.getUrl())
                                .i(DiskCacheStrategy.c)
                                .d0()
                        }
                    }
                }

                //处理口令的缓存
                pope?.let { send ->
                    val kouLingCodeInfo =
                        CarConfigStore.KouLingCodeInfo()

                    // The value is taken only when it is a Map; any other type leaves
                    // commandCodeInfo at its default.
                    val commandCodeInfo = send["command_code_info"]
                    if (commandCodeInfo!= null && commandCodeInfo is Map<*,*>) {
                        try {
                            kouLingCodeInfo.commandCodeInfo = commandCodeInfo
                        } catch (e: java.lang.Exception) {
                            LogUtil.d("转换command_code_info出错: ${e.message}")
                        }
                    }

                    val defaultCodeInfo = send["default_code_info"]
                    if (defaultCodeInfo!= null && defaultCodeInfo is Map<*,*>) {
                        try {
                            // A failure while assigning is logged through LogUtil.d, and the field
                            // keeps its default.
                            kouLingCodeInfo.defaultCodeInfo = defaultCodeInfo as Map<String, String>
                        } catch (e: java.lang.Exception) {
                            LogUtil.d("转换default_code_info出错: ${e.message}")
                        }
                    }

                    // Written whenever pope is present, even if neither sub-map was found, so the
                    // stored JSON then holds only the defaults.
                    putString("kouling_code_info", GsonUtil.toJson(kouLingCodeInfo))
                }

                // Applies, once and after every put above, the editor that was fetched before the
                // puts began.
                editor.apply()
                val delta = System.currentTimeMillis() - currentTimeMillis
                Thread.currentThread().name

            }
        }
        return this
    }


}
