package com.sdk.address.address.bottom.bean

import com.sdk.address.address.bottom.listener.IRemoveBlockCallback

/**
 * CityBlock Title information
 */
data class CityBlockTitleInfo(
        var cityId: Int,//City iD
        var cityName: String?,//City Name
        var foldResNum: Int,
        var removeBlockCallback: IRemoveBlockCallback? = null//Remove block callback
)
