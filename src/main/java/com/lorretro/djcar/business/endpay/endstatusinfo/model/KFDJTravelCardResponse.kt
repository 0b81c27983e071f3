/*
 * Binds KFPubBaseResponse to KFDJTravelCardModel as its type argument and adds nothing else.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo.model

import androidx.annotation.Keep
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

@Keep
class KFDJTravelCardResponse : KFPubBaseResponse<KFDJTravelCardModel>()
