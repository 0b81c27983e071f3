/*
 * Defines header keys that tag requests for statistics, plus helpers that set them: a chainable
 * HashMap extension stores business info, and functions return pairs that set the trans flag to
 * "1" or "0" or the SKI_101 flag to "1".
 */
package com.didiglobal.rabbit.stat

object RabbitHeadersUtil {

    const val BUSINESS_INFO_NAME = "rabbit_stat_key_omg_np_business_info"
    const val USE_TRANS = "rabbit_stat_key_use_trans_tag"
    const val USE_CRONET = "rabbit_stat_key_use_cronet_tag"
    const val SKI_101 = "rabbit_stat_key_skip_101"


    fun HashMap<String, String>.setOmgNpBusinessInfo(value: String): HashMap<String, String> {
        put(BUSINESS_INFO_NAME, value)
        return this
    }

    fun useTrans(): Pair<String, String> {
        return  Pair(USE_TRANS, "1")
    }

    fun skipTrans(): Pair<String, String> {
        return  Pair(USE_TRANS, "0")
    }

    fun skip101(): Pair<String, String> {
        return  Pair(SKI_101, "1")
    }

}
