package com.zenvinia.onecar.lorretro.component.formaddress.model

import com.sdk.poibase.PoiSelectParam

// 透传event
data class JumpSugEventModel(
    val requestCode: Int,
    val addressType: Int,
    val isForceToSug: Boolean,
    val param: PoiSelectParam<*, *>
)
