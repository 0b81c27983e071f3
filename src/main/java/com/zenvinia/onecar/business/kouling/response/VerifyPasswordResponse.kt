package com.zenvinia.onecar.business.kouling.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.zenvinia.onecar.business.kouling.KouLingResultResponse

/**
 * Stands in for the missing answer of password/verifyPassword: the envelope whose data holds the
 * link a verified share code (kouling) leads to.
 */
class VerifyPasswordResponse : BaseResponse<KouLingResultResponse.KouLingResultModel>()
