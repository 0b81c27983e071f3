package com.lorretro.pubmodule.common.net.interfaces

import com.lorretro.pubmodule.bird.call.model.KFPubCallOrNOSecurityModel
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Stands in for the missing shared Retrofit API: the call / number-security panel config, at the
 * same path the designated-driver API uses for it (KFDJPostTripApi.getIMOrNOSecurityConfig).
 */
interface KFPubApi {

    /** Retrofit rejects null values in a FieldMap; callers strip them first. */
    @FormUrlEncoded
    @POST("/gulfstream/performance/v2/other/pGetPanelConfig")
    suspend fun pGetPanelConfig(@FieldMap fields: HashMap<String, Any>): KFPubCallOrNOSecurityModel
}
