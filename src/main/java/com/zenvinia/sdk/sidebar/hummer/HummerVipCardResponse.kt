/*
 * The response type for the equity request, with a payload of a string-keyed map.
 */
package com.zenvinia.sdk.sidebar.hummer

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class HummerVipCardResponse : BaseResponse<Map<String, Any>>()
