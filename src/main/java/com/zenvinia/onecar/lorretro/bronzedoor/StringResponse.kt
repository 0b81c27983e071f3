/*
 * Declares a BaseResponse whose data type is a Gson JsonElement.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.JsonElement

class StringResponse : BaseResponse<JsonElement>()
