package com.lorretro.djcar.common.net.interfaces

import com.lorretro.djcar.business.common.drivercard.modifydest.model.AddressValidityResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Stands in for the missing map Retrofit API of the designated-driver part: the order-address
 * check, at the path the ride-hailing map service uses for it (mapapi/checkorderpois).
 */
interface KFDJMapApi {

    /** Retrofit rejects null values in a QueryMap; callers strip them first. */
    @GET("mapapi/checkorderpois")
    suspend fun pCheckOrderPoi(@QueryMap params: @JvmSuppressWildcards Map<String, Any?>): AddressValidityResponse
}
