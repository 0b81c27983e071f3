package com.zenvinia.sdk.recover.common

/**
 * 订单恢复额外补充数据
 */
class KFRecoveryExtData {
    // 恢复来源
    var fromSource: RecoveryFromSource? = null

    /**
     * 恢复状态的提示文案
     */
    var loadingContent: String? = null

    //恢复订单toast提示语
    var toastErrorMsg: String? = null

    //是否为添加模式，默认添加
    var isAddMode: Boolean = true
}
