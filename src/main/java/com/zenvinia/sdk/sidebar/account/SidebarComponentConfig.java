/*
 * Keeps one static table of string settings, filled once when the class loads. It holds feature
 * switches set to the string "true", h5_* page addresses, and a source tag. getUrl is a plain
 * lookup in that table, so it returns any entry, not only URLs.
 */
package com.zenvinia.sdk.sidebar.account;

import java.util.HashMap;

public class SidebarComponentConfig {
    /**
     * Public and mutable, so any code can read or change entries, and the changes are seen by
     * every caller of getUrl.
     */
    public static final HashMap<String, String> CONFIG_VALUES = new HashMap<>();

    static {
        // Switches are stored as the text "true", not as booleans, so callers must compare
        // strings.
        CONFIG_VALUES.put("member", "true");
        CONFIG_VALUES.put("realName", "true");
        CONFIG_VALUES.put("realDriver", "true");
        CONFIG_VALUES.put("account_secuity_zm", "true");
        CONFIG_VALUES.put("account_secuity_realName", "true");
        CONFIG_VALUES.put("account_secuity_paymentPassword", "true");
        CONFIG_VALUES.put("about_contact_us", "true");
        CONFIG_VALUES.put("sidebar_user_level", "true");
        CONFIG_VALUES.put("h5_help", "https://help.rideapp.example/static/passenger/#/");
        CONFIG_VALUES.put("h5_contact_us", "https://gift-static.rideapp.example/static/kfpub/938722c5fe25a250a1aaa79ea04c332c/index.html");
        CONFIG_VALUES.put("h5_legacy", "https://page.rideapp.example/kf-driver-biz/kf-baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app_law&lang=zh-CN");
        CONFIG_VALUES.put("h5_privacy", "https://page.rideapp.example/kf-driver-biz/kf-baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app_setting&lang=zh-CN");
        CONFIG_VALUES.put("h5_price_rule", "https://page.rideapp.example/kf-passenger/apps/price-rule-list/index.html");
        // Holds a plain tag rather than a URL, although it is read through the same getUrl lookup.
        CONFIG_VALUES.put("custom_service_source", "app_ckck_home");
    }

    /** The configured value (a page URL for the h5_* keys) for the key; null when none is set. */
    public static String getUrl(String key) {
        return CONFIG_VALUES.get(key);
    }
}
