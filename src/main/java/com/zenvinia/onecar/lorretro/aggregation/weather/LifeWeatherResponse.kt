package com.zenvinia.onecar.lorretro.aggregation.weather

import com.didichuxing.publicservice.kingflower.response.BaseResponse

/**
 * This concrete subclass keeps the LifeWeatherData type argument visible to reflection-based
 * parsing.
 */
class LifeWeatherResponse : BaseResponse<LifeWeatherData>()
