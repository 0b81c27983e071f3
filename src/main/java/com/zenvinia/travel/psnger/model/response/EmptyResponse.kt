/*
 * A BaseResponse whose data type is Any, adding no fields of its own.
 */
package com.zenvinia.travel.psnger.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class EmptyResponse : BaseResponse<Any>()
