/*
 * Binds BaseResponse to a nullable CommitBlockDriverReason payload.
 */
package com.zenvinia.onecar.lorretro.component.blockdriver

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class CommitBlockDriverReasonResponse : BaseResponse<CommitBlockDriverReason?>()
