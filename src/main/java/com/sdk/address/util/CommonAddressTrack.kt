/*
 * Sends analytics events for address screens through Omega.trackEvent. Each function builds a
 * parameter map and fires one fixed event name. The constants supply the usual business_line and
 * function_name values.
 */
package com.sdk.address.util

import com.didichuxing.omega.sdk.Omega

public class CommonAddressTrack {

    public companion object {

        public val BUSINESS_LINE_WYC : String = "wyc"
        public val BUSINESS_LINE_KF : String = "kf"

        public val FUNCTION_NAME_SAVE_ADDRESS : String = "save_address"
        public val FUNCTION_NAME_COMMUTE_MSG : String = "commute_msg"

        public fun kf_address_company_ck() {
            // This event carries no parameters, so an empty map is passed.
            Omega.trackEvent("kf_address_company_ck", HashMap<String, Any>())
        }

        /**
         * 点击常发地-我家
         */
        public fun kf_address_home_ck() {
            Omega.trackEvent("kf_address_home_ck", HashMap<String, Any>())
        }

        /**
         * Both flags are sent as strings under is_home and is_company.
         */
        public fun kf_address_pg_sw(is_home: String, is_company: String) {
            val params = HashMap<String, Any>()
            params["is_home"] = is_home
            params["is_company"] = is_company
            Omega.trackEvent("kf_address_pg_sw", params)
        }


        /**
         * 点击常发地-设置
         */
        public fun kf_address_setting_item_ck(
            businessLine: String,
            functionName: String,
            is_success: Int
        ) {
            // The is_success argument is reported under the key "result".
            val params = HashMap<String, Any>()
            params["business_line"] = businessLine
            params["function_name"] = functionName
            params["result"] = is_success
            Omega.trackEvent("kf_address_setting_item_ck", params)
        }
    }



}
