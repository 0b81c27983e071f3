package com.lorretro.djcar.business.common.const_

/**
 * Declared internal, so these constants are visible only inside this module. Every member is a
 * compile-time constant and the object holds no state.
 */
internal object KFDJBirdScheme {

    /**
     * 桥梁打开im页面
     */
    const val DJ_BIRD_SCHEME_OPEN_IM = "kfhxztravel://dj/bird/im/open"


    /**
     * 桥梁打开安全盾报警
     */
    const val DJ_BIRD_SCHEME_ALARM = "kfhxztravel://dj/bird/safety_shield/open_alarm"

    /**
     * 打开更多操作
     */
    const val DJ_BIRD_SCHEME_OPEN_MORE_OPERATION = "kfhxztravel://dj/bird/more_operation/open"

    /**
     * 初始化IM数据
     */
    const val DJ_BIRD_SCHEME_IM_INIT_IM_INFO = "kfhxztravel://dj/bird/im/init_im_info"

    /**
     * im未读数量
     */
    const val DJ_BIRD_SCHEME_IM_IM_UNREAD_COUNT = "kfhxztravel://dj/bird/im/unread_count"

    /**
     * 取消订单
     */
    const val DJ_BIRD_SCHEME_CANCEL_ORDER = "kfhxztravel://dj/bird/wait/cancel_order"

    /**
     * 刷新行程结束页面
     */
    const val DJ_BIRD_SCHEME_REFRESH_END_SERVICE_PAGE = "kfhxztravel://dj/bird/refresh/end_service_page"

    /**
     * 打开分享
     */
    const val DJ_BIRD_SCHEME_OPEN_SHARE = "kfhxztravel://dj/bird/share_journey/open_share"

    /**
     * 修改终点
     */
    const val DJ_BIRD_SCHEME_MODIFY_DEST = "kfhxztravel://dj/bird/change/destination"

    /**
     * 操作区动作
     */
    const val DJ_BIRD_SCHEME_OPERATION_ACTION = "kfhxztravel://dj/bird/operation_area/action"

    /**
     * 操作区点击动作参数
     */
    const val DJ_BIRD_PARAM_KEY_OPERATION_ACTION = "operationClickAction"

    /**
     * 打开更多
     */
    const val DJ_BIRD_PARAM_KEY_MORE_ACTION = "operationMoreAction"

    /**
     * 桥梁带过去的打开im参数
     */
    const val DJ_BIRD_PARAM_KEY_OPEN_IM = "bird_call_param_key_open_im"

    /**
     * 桥梁带过去的im 未读数量
     */
    const val DJ_BIRD_PARAM_KEY_UNREAD_COUNT = "bird_call_param_key_im_unread_count"

    /**
     * 桥梁带过去是否强制重新派单
     */
    const val DJ_BIRD_PARAM_KEY_RESEND_ORDER = "bird_call_param_key_resend_order"

    /**
     * 桥梁带过去的是否可用结果
     */
    const val DJ_BIRD_PARAM_KEY_IS_AVAILABLE = "bird_call_param_kay_is_available"

    /**
     * 桥梁带过去的错误信息
     */
    const val DJ_BIRD_PARAM_KEY_ERR_MSG = "bird_call_param_kay_err_msg"

}
