package com.zenvinia.onecar.lorretro.component.estimateplatform.model

/**
 * 超补详情Tab数据模型
 */
class OvertimeCompensationTabModel(
    var tabName: String?,
)
