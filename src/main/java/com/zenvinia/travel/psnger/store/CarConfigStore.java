/*
 * Caches the server car config in shared preferences and serves typed reads of it. saveConfig
 * compares the incoming version with the stored one and returns when they match. Otherwise it
 * stages every value on the single editor, including composite keys for menu guides, voice
 * settings, acc keys, thanks tips, car levels and extra info. It also starts animation-resource
 * and platform-guide prefetches, then applies once. The getters read the same SharedPreferences
 * with their own defaults, so reads before any save see those defaults. One instance is built
 * lazily by the holder class and shared by all callers.
 */
package com.zenvinia.travel.psnger.store;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.lorretro.template.confirm.guide.PlatformGuideManager;
import com.zenvinia.onecar.lorretro.template.endservice.model.LeadMsgSwitchResponse;
import com.zenvinia.onecar.lorretro.utils.AnimResHelper;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.CarConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Persists the car config into the "car_preferences" file. The put helpers only stage values on
 * one shared editor; nothing is written until the apply at the end of saveConfig or in
 * resetConfigVersion.
 */
public class CarConfigStore {
    private final SharedPreferences.Editor editor;
    /**
     * Set by a field initializer, which runs before the constructor body, so prefs already exists
     * when the constructor calls edit on it.
     */
    private final SharedPreferences prefs = SystemUtils.a(TravelSDK.getContext(), "car_preferences", 0);
    /** Parsed lead-message switch of the end page, kept in memory once read. */
    private LeadMsgSwitchResponse leadMsgSwitchResponse;

    public final SharedPreferences getPreferences() {
        return prefs;
    }

    public final LeadMsgSwitchResponse getLeadMsgSwitchResponse() {
        return leadMsgSwitchResponse;
    }

    public final void setLeadMsgSwitchResponse(LeadMsgSwitchResponse leadMsgSwitchResponse) {
        this.leadMsgSwitchResponse = leadMsgSwitchResponse;
    }

    /**
     * Stages version 0 and applies it at once. The next saveConfig then sees a mismatch and
     * rewrites every value, unless the incoming version is also 0.
     */
    public final void resetConfigVersion(int i) {
        putInt("car_config_version_int", 0);
        this.editor.apply();
    }

    /**
     * The editor is made once here and reused. It is applied in saveConfig and resetConfigVersion,
     * not here, which is why the lint check is suppressed.
     */
    @SuppressLint({"CommitPrefEdits"})
    private CarConfigStore() {
        this.editor = this.prefs.edit();
    }

    /**
     * Returns the holder's instance. The store is built the first time this runs, when
     * SingletonHolder is initialized.
     */
    public static synchronized CarConfigStore getInstance() {
        CarConfigStore carConfigStore;
        synchronized (CarConfigStore.class) {
            carConfigStore = SingletonHolder.instance;
        }
        return carConfigStore;
    }

    public final void saveConfig(CarConfig config) {
        boolean hasUserGuide = false;
        // Equal versions mean the stored config is current, so nothing is staged or applied. A
        // store that was never saved reads 0, so a config whose version is 0 is never written.
        if (config.version == getConfigVersion()) {
            return;
        }
        // putString turns null into "". After a save, getters with a null default, such as
        // getCancelTripUrl, return "" for a URL the config lacked, and null only before any save.
        putString("car_late_fee_rule_url", config.p_late_fee_rule_url);
        putString("car_cancel_trip_url", config.cancel_trip_url);
        putString("car_cancel_trip_reason_url", config.passenger_cancel_trip_reason_page);
        putString("cancel_rule_h5_url", config.cancel_rule_h5_url);
        putString("car_fee_doubt_h5", config.fee_doubt_h5);
        putInt("get_station_status_interval", config.get_station_status_interval);
        putInt("anycar_guide_times", config.anycar_guide_times);
        putString("set_service_phone", config.service_phone);
        putInt("p_order_get_req", config.p_order_get_req);
        putString("p_complaint_url", config.p_complaint_url);
        putString("car_coupon_detail_tips", config.coupon_detail_tips);
        putString("estimate_price_url", config.estimate_detail_url);
        putString("price_rule_url", config.price_rule_url_v2);
        putString("onservice_price_detail_url", config.real_time_fee_detail_url);
        putString("reward_h5", config.reward_h5);
        putString("comment_h5_url", config.comment_h5_url);
        putString("comment_h5_url_v2", config.driver_info_h5_url);
        putString("comment_haohua_h5_url", config.comment_haohua_h5_url);
        putString("driver_late_bubble_msg", config.driver_late_bubble_msg);
        if (!(config.new_guide == null || config.new_guide.isEmpty())) {
            for (CarConfig.NewGuide newGuide : config.new_guide) {
                // Guides without a menu id are skipped. For menu id "m1" the keys are
                // "m1_new_guide_h5_url" and "m1_new_guide_count".
                if (!(newGuide == null || TextUtils.isEmpty(newGuide.menu_id))) {
                    StringBuilder urlKeyBuilder = new StringBuilder();
                    urlKeyBuilder.append(newGuide.menu_id);
                    urlKeyBuilder.append("_new_guide_h5_url");
                    putString(urlKeyBuilder.toString(), newGuide.url_links);
                    StringBuilder countKeyBuilder = new StringBuilder();
                    countKeyBuilder.append(newGuide.menu_id);
                    countKeyBuilder.append("_new_guide_count");
                    putInt(countKeyBuilder.toString(), newGuide.confirm_sum);
                }
            }
        }
        if (!(config.voice_evidence_conf == null || config.voice_evidence_conf.isEmpty())) {
            for (Map.Entry entry : config.voice_evidence_conf.entrySet()) {
                // Entries with an empty key are skipped. The raw Map.Entry casts require String
                // keys and values, and any other type throws ClassCastException. The key "mic" is
                // stored as "voice_evidence_conf.mic".
                if (!(entry == null || TextUtils.isEmpty((CharSequence) entry.getKey()))) {
                    StringBuilder voiceKeyBuilder = new StringBuilder();
                    voiceKeyBuilder.append("voice_evidence_conf");
                    voiceKeyBuilder.append(".");
                    voiceKeyBuilder.append((String) entry.getKey());
                    putString(voiceKeyBuilder.toString(), (String) entry.getValue());
                }
            }
        }
        if (!(config.kf_acckey == null || config.kf_acckey.isEmpty())) {
            for (Map.Entry accKeyEntry : config.kf_acckey.entrySet()) {
                if (!(accKeyEntry == null || TextUtils.isEmpty((CharSequence) accKeyEntry.getKey()))) {
                    // Stored as "accKey_conf.<key>". getAccKey rebuilds the same prefix, so a key
                    // saved here as "p_n_2" is read back by getAccKey("p", "n", 2).
                    putAccKey((String) accKeyEntry.getKey(), (String) accKeyEntry.getValue());
                }
            }
        }
        if (!(config.thanks_tips == null || config.thanks_tips.isEmpty())) {
            for (CarConfig.ThanksTip thanksTip : config.thanks_tips) {
                if (thanksTip != null) {
                    StringBuilder tipKeyBuilder = new StringBuilder();
                    tipKeyBuilder.append("thanks_tips");
                    // The product is appended with no separator, so product P gives the key
                    // "thanks_tips" followed directly by P.
                    tipKeyBuilder.append(thanksTip.product);
                    putString(tipKeyBuilder.toString(), thanksTip.alert_msg);
                }
            }
        }
        if (!(config.car_level_map == null || config.car_level_map.isEmpty())) {
            for (Map.Entry levelEntry : config.car_level_map.entrySet()) {
                if (levelEntry != null) {
                    // Combined bitmask of all level types in this group
                    int levelMask = 0;
                    // The value is cast to ArrayList. A null list still stores mask 0 for its
                    // group below.
                    ArrayList levels = (ArrayList) levelEntry.getValue();
                    if (levels != null) {
                        Iterator it = levels.iterator();
                        while (it.hasNext()) {
                            CarConfig.CarLevel carLevel = (CarConfig.CarLevel) it.next();
                            if (carLevel != null) {
                                StringBuilder levelKeyBuilder = new StringBuilder();
                                levelKeyBuilder.append("car_level_");
                                levelKeyBuilder.append(carLevel.level_id);
                                // Each level is also stored on its own under
                                // "car_level_<level_id>". A level id that appears in several
                                // groups keeps the type written last.
                                putInt(levelKeyBuilder.toString(), carLevel.level_type);
                                // OR merges the types of the group: levels of type 1 and 4 give
                                // mask 5, which getCarLevelMap returns for the group key.
                                levelMask |= carLevel.level_type;
                            }
                        }
                    }
                    StringBuilder levelMapKeyBuilder = new StringBuilder();
                    levelMapKeyBuilder.append("car_level_map_");
                    levelMapKeyBuilder.append((String) levelEntry.getKey());
                    putInt(levelMapKeyBuilder.toString(), levelMask);
                }
            }
        }
        if (!(config.extraInfo == null || config.extraInfo.isEmpty())) {
            for (CarConfig.ExtraInfo extraInfo : config.extraInfo) {
                if (extraInfo != null) {
                    // Joins the non-empty items with commas. For ["a", "", "c"], index 0 appends
                    // "a,", index 1 is skipped, and index 2 is the last index, so it gets no
                    // comma: the result is "a,c".
                    StringBuilder builder = new StringBuilder("");
                    if (!(extraInfo.data == null || extraInfo.data.isEmpty())) {
                        int size = extraInfo.data.size();
                        for (int index = 0; index < size; index++) {
                            String item = extraInfo.data.get(index);
                            if (!TextUtils.isEmpty(item)) {
                                builder.append(item);
                                if (index != size - 1) {
                                    builder.append(",");
                                }
                            }
                        }
                    }
                    // The key is the product, then "unitaxi_extra_info", then the type, with no
                    // separators. An entry with no data stores "".
                    StringBuilder extraKeyBuilder = new StringBuilder();
                    extraKeyBuilder.append(extraInfo.product);
                    extraKeyBuilder.append("unitaxi_extra_info");
                    extraKeyBuilder.append(extraInfo.type);
                    putString(extraKeyBuilder.toString(), builder.toString());
                }
            }
        }
        ArrayList<String> preCache = config.pre_cache;
        if (!(preCache == null || preCache.isEmpty())) {
            for (int index = 0; index < preCache.size(); index++) {
                if (!TextUtils.isEmpty(preCache.get(index))) {
                    // This runs before the apply at the end, so the new config values are not yet
                    // written when each refresh starts.
                    AnimResHelper.INSTANCE.refreshAnimRes(preCache.get(index), null);
                }
            }
        }
        // The new version is staged with the other values, so it reaches storage in the same apply
        // as the values it describes.
        putInt("car_config_version_int", config.version);
        putString("price_desc_image", config.price_desc_image);
        putString("p_subsidy_bubble", config.p_subsidy_bubble);
        putString("p_subsidy_bubble_end", config.p_subsidy_bubble_end);
        putString("subsidy_scrape", config.p_subsidy_scrape);
        putString("bubble_skin_url", config.bubble_skin_url);
        putString("driver_card_skin", config.driver_card_skin);
        putString("wait_resp_bg_pic", config.wait_resp_bg_pic);
        putInt("text_color_scheme", config.text_color_scheme);
        if (config.new_user_guide != null) {
            hasUserGuide = true;
        }
        // The guide is serialized once, and the same JSON string is both stored and passed to
        // PlatformGuideManager.prefetch. A config without a guide leaves any earlier
        // platform_guide_data in place.
        if (hasUserGuide) {
            String guideJson = GsonUtil.toJson2(config.new_user_guide);
            putString("platform_guide_data", guideJson);
            PlatformGuideManager.prefetch(TravelSDK.getContext(), guideJson);
        }
        // SharedPreferences.apply updates the in-memory values at once and writes to disk in the
        // background, so getters called right after this see the new config.
        this.editor.apply();
    }

    public final String getPlatformGuideData() {
        return this.prefs.getString("platform_guide_data", null);
    }

    private void putAccKey(String key, String value) {
        StringBuilder stringBuilder = new StringBuilder("accKey_conf");
        stringBuilder.append(".");
        stringBuilder.append(key);
        putString(stringBuilder.toString(), value);
    }

    /**
     * Builds "prefix_name_index" and looks it up under "accKey_conf.". For ("a", "b", 3) the
     * stored key is "accKey_conf.a_b_3". Returns null when nothing was saved under that key.
     */
    public final String getAccKey(String prefix, String name, int index) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append("_");
        stringBuilder.append(name);
        stringBuilder.append("_");
        stringBuilder.append(index);
        String accKey = stringBuilder.toString();
        stringBuilder = new StringBuilder("accKey_conf");
        stringBuilder.append(".");
        stringBuilder.append(accKey);
        return this.prefs.getString(stringBuilder.toString(), null);
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = this.editor;
        // Editor.putString with null removes the key. Storing "" instead keeps the key present
        // with an empty value.
        if (value == null) {
            value = "";
        }
        editor.putString(key, value);
    }

    private void putInt(String key, int value) {
        this.editor.putInt(key, value);
    }

    public final int getConfigVersion() {
        return this.prefs.getInt("car_config_version_int", 0);
    }

    public final String getCancelTripUrl() {
        return this.prefs.getString("car_cancel_trip_url", null);
    }

    public final int getOrderGetReq() {
        // A missing value reads as 5, and stored values of 0 or below are also replaced by 5, so
        // callers always get a positive number.
        int i = this.prefs.getInt("p_order_get_req", 5);
        return i <= 0 ? 5 : i;
    }

    public final String getEstimatePriceUrl() {
        return this.prefs.getString("estimate_price_url", "");
    }

    /**
     * Returns 0 for a level id that saveConfig never stored.
     */
    public final int getCarLevel(int i) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("car_level_");
        stringBuilder.append(i);
        return this.prefs.getInt(stringBuilder.toString(), 0);
    }

    /**
     * Returns 0 for a group key that saveConfig never stored.
     */
    public final int getCarLevelMap(String key) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("car_level_map_");
        stringBuilder.append(key);
        return this.prefs.getInt(stringBuilder.toString(), 0);
    }

    public final String getPriceDescImage() {
        return this.prefs.getString("price_desc_image", "");
    }

    public final String getBubbleSkinUrl() {
        return this.prefs.getString("bubble_skin_url", "");
    }

    public final String getDriverCardSkin() {
        return this.prefs.getString("driver_card_skin", "");
    }

    public final String getWaitRespBgPic() {
        return this.prefs.getString("wait_resp_bg_pic", "");
    }

    public final int getTextColorScheme() {
        return this.prefs.getInt("text_color_scheme", 0);
    }

    /**
     * The command codes (kouling) of the stored config as a JSON object string; null when the
     * config carried none or the stored value cannot be read.
     */
    public final String getCommandCodeInfoJsonStr() {
        String json = this.prefs.getString("kouling_code_info", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            KouLingCodeInfo info = GsonUtil.fromJson(json, KouLingCodeInfo.class);
            if (info == null || info.commandCodeInfo == null) {
                return null;
            }
            // Only the command-code map is serialized back to JSON. defaultCodeInfo is not part of
            // the result.
            return GsonUtil.toJson(info.commandCodeInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The command-code (kouling) part of the config, stored as JSON under "kouling_code_info":
     * the configured command codes and the default code texts.
     */
    public static class KouLingCodeInfo implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public Map<?, ?> commandCodeInfo;
        public Map<String, String> defaultCodeInfo;
    }

    /**
     * Java initializes a class once, on first use. getInstance triggers that for this holder, so
     * exactly one store is built.
     */
    private static class SingletonHolder {
        private static final CarConfigStore instance = new CarConfigStore();
    }
}
