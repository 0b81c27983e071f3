/*
 * Types a submit call whose data payload is left as Any.
 */
package com.zenvinia.onecar.thirdparty.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class AuthSubmitResultResponse : BaseResponse<Any>()
