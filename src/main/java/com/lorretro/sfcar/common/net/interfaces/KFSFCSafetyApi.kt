/*
 * Declares the safety-service call that loads trip-share panel data as a suspend function,
 * returning the parsed ShareDialogModel.
 */
package com.lorretro.sfcar.common.net.interfaces

import com.lorretro.sfcar.business.common.share.model.ShareDialogModel
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface KFSFCSafetyApi {
    /**
     * The given map is sent as query parameters.
     */
    @GET("api/guard/getTripSharePanelInfoV3")
    suspend fun pGetTripSharePanelInfoV3(@QueryMap params: @JvmSuppressWildcards Map<String, Any?>): ShareDialogModel
}
