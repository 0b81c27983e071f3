/*
 * Typed response whose data field carries the experiment model.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class KFAllApolloExperimentResponse : BaseResponse<KFAllApolloExperimentModel>()
