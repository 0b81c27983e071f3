package com.zenvinia.sdk.newnet.core

/**
 * Apollo toggle and parameter names that CarrotCommonApollo reads.
 */
object CarrotNetConstant {
    const val CARROT_APOLLO: String = "psg_carrot_common_config"

    const val APOLLO_PARAM_BUSINESS_INFO_ENABLE: String = "business_info_enable"

    const val APOLLO_PARAM_LOGBODY_URLS: String = "logbody_urls"

    const val APOLLO_PARAM_CALL_ID_URLS: String = "call_id_urls"

    const val APOLLO_PARAM_BUSINESS_INFO_URLS: String = "business_info_urls"
}
