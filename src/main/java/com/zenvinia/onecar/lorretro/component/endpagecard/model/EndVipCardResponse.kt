/*
 * Typed response whose payload is a string-keyed map of arbitrary values.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

import java.util.HashMap

class EndVipCardResponse : BaseResponse<HashMap<String, Any>>()
