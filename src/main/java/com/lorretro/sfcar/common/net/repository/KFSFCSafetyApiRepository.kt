/*
 * Fetches trip-share panel data. The caller's params are built lazily, null values are stripped,
 * and the request goes through the safety API inside the request manager. Contact phones in the
 * response are decoded before it is returned.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.common.share.model.ShareDialogModel
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient
import com.lorretro.sfcar.common.net.interfaces.KFSFCSafetyApi
import com.lorretro.sfcar.common.util.SignUtil
import com.lorretro.sfcar.foundation.network.KFSFCRequestManager
import kotlin.sequences.sequenceOf

object KFSFCSafetyApiRepository {
    val safetyApi: KFSFCSafetyApi =
        KFSFCRetrofitClient.safetyApi

    suspend fun getTripSharePanelInfoV3(
        params: () -> HashMap<String, Any?>,
    ): Result<ShareDialogModel> {
        return KFSFCRequestManager.doRequestForGson {
            safetyApi.pGetTripSharePanelInfoV3(params.invoke().apply {
                // Removes every entry whose value is null from the freshly built map.
                values.removeAll(sequenceOf(null))
            }).apply {
                data?.contactList?.forEach {
                    // Overwrites the field in place, so callers receive the decoded number.
                    it.phoneEncode = SignUtil.getDecodePhone(it.phoneEncode)
                }
            }
        }
    }
}
