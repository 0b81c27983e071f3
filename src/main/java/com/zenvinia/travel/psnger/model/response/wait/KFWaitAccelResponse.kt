/*
 * Response type that fixes BaseResponse's payload to KFWaitAccelModel.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class KFWaitAccelResponse : BaseResponse<KFWaitAccelModel>()
