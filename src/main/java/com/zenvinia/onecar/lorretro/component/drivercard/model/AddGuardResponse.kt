/*
 * Response type for adding a guard; its data payload declares no fields.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import java.io.Serializable

class AddGuardResponse : BaseResponse<AddGuardResponse.AddGuardResponseData>() {
    class AddGuardResponseData: Serializable{
    }
}
