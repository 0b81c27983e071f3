/*
 * Declares the GET endpoint for trip-share panel info: query params come from a map and the
 * response is parsed into ShareDialogModel.
 */
package com.lorretro.pubmodule.common.net.interfaces

import com.lorretro.pubmodule.bird.share.model.ShareDialogModel
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface KFPubSafetyApi {

    @GET("api/guard/getTripSharePanelInfoV3")
    suspend fun pGetTripSharePanelInfoV3(@QueryMap params: HashMap<String, Any>) : ShareDialogModel

}
