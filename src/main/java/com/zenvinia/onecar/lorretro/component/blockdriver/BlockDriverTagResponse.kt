/*
 * Binds BaseResponse to a nullable BlockDriverTagModel, which supplies the dialog's tags and
 * texts.
 */
package com.zenvinia.onecar.lorretro.component.blockdriver

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class BlockDriverTagResponse : BaseResponse<BlockDriverTagModel?>()
