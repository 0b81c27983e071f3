/*
 * Holds a fixed set of ad pages, each pairing a short key string with an ad code string, as enum
 * constants inside one constant object.
 */
package com.zenvinia.onecar.ttsdk

object TtAdConst {

    enum class Page(val abKey: String, val adCode: String) {
        PAGE_HOME("home","YOUR_AD_CODE_HOME"),
        PAGE_WAIT_RSP("wait_rsp","YOUR_AD_CODE_WAIT_RSP"),
        PAGE_WAIT_CAR("wait_car","YOUR_AD_CODE_WAIT_CAR"),
        PAGE_ON_SERVICE("on_service","YOUR_AD_CODE_ON_SERVICE"),
        PAGE_PAY_FINISH("pay_finish","YOUR_AD_CODE_PAY_FINISH"),
        PAGE_CANCEL("cancel","YOUR_AD_CODE_CANCEL"),
    }

}
