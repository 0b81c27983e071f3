/*
 * Reply type carrying an EstimatePlatformModel as its data, itself typed as IEstimateModel.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.zenvinia.travel.psnger.core.estimate.IEstimateModel

class EstimatePlatformResponse : BaseResponse<EstimatePlatformModel?>(), IEstimateModel
