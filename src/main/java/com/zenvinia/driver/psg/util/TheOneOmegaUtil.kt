/*
 * Sends fixed-name analytics events through OmegaSDK.trackEvent from static helpers, each helper
 * mapping one UI action to one event name. Helpers with arguments pack them into a HashMap under
 * keys such as status, result and bt_txt, while the rest send the name alone. Only trackPageSwitch
 * and trackRegisterClick pass their work to ScheduleHelper's executeForeground; the others call
 * the SDK directly on the caller's thread.
 */
package com.zenvinia.driver.psg.util

import com.didichuxing.omega.sdk.init.OmegaSDK
import com.garvidor.didi.ipcall.utils.ScheduleHelper

class TheOneOmegaUtil {
    companion object {

        fun trackPageSwitch(status: String) {
            // The map is built inside the block given to executeForeground, so both building it
            // and sending the event happen whenever that block runs.
            ScheduleHelper.getInstance().executeForeground {
                val map = HashMap<String, Any>()
                map["status"] = status
                OmegaSDK.trackEvent("kf_ptd_pg_sw", map)
            }
        }

        /**
         * The result code goes into the map as an Int value and is not converted to text.
         */
        fun trackAgreeClick(result: Int) {
            val map = HashMap<String, Any>()
            map["result"] = result
            OmegaSDK.trackEvent("kf_ptd_agree_ck", map)
        }

        fun trackRegisterClick() {
            ScheduleHelper.getInstance().executeForeground {
                OmegaSDK.trackEvent("kf_ptd_register_ck")
            }
        }

        fun trackGuidePopupAgreeClick(result: Int) {
            val map = HashMap<String, Any>()
            map["result"] = result
            OmegaSDK.trackEvent("kf_ptd_guide_popup_agree_ck", map)
        }

        fun trackGuidePopupSwitch() {
            OmegaSDK.trackEvent("kf_ptd_guide_popup_sw")
        }

        fun trackGuidePopupRegisterClick() {
            OmegaSDK.trackEvent("kf_ptd_guide_popup_register_ck")
        }

        fun trackGuidePopupCloseClick() {
            OmegaSDK.trackEvent("kf_ptd_guide_popup_close_ck")
        }

        fun trackAuditingButtonClick() {
            OmegaSDK.trackEvent("kf_ptd_auditing_bt_ck")
        }

        fun trackResultRegisterClick() {
            OmegaSDK.trackEvent("kf_ptd_result_pg_register_ck")
        }

        fun trackResultStartClick() {
            OmegaSDK.trackEvent("kf_ptd_result_pg_start_ck")
        }

        /**
         * trackStartClick and trackEndClick fill the same status and bt_txt keys and differ only
         * in the event name they send.
         */
        fun trackStartClick(status: String, btText: String) {
            val map = HashMap<String, Any>()
            map["status"] = status
            map["bt_txt"] = btText
            OmegaSDK.trackEvent("kf_ptd_start_ck", map)
        }

        fun trackEndClick(status: String, btText: String) {
            val map = HashMap<String, Any>()
            map["status"] = status
            map["bt_txt"] = btText
            OmegaSDK.trackEvent("kf_ptd_end_ck", map)
        }

        fun trackDownloadPopupSwitch() {
            OmegaSDK.trackEvent("kf_ptd_download_popup_sw")
        }

        fun trackDownloadPopupClick() {
            OmegaSDK.trackEvent("kf_ptd_download_popup_ck")
        }

        fun trackDownloadPopupCloseClick() {
            OmegaSDK.trackEvent("kf_ptd_download_popup_close_ck")
        }

        /**
         * The authorize popup events use the kf_sidebar prefix, unlike the kf_ptd prefix of the
         * helpers above.
         */
        fun trackAuthorizePopupSwitch() {
            OmegaSDK.trackEvent("kf_sidebar_authorize_popup_sw")
        }

        fun trackAuthorizePopupClick() {
            OmegaSDK.trackEvent("kf_sidebar_authorize_popup_ck")
        }

        fun trackAuthorizePopupCloseClick() {
            OmegaSDK.trackEvent("kf_sidebar_authorize_popup_close_ck")
        }
    }
}
