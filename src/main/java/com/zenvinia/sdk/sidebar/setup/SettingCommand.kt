package com.zenvinia.sdk.sidebar.setup

enum class SettingCommand {
    UNKNOWN,
    ACCOUNT, // 账户
    PAYMENT_SIGN, // 支付签约
    NOTIFICATION, // 消息通知
    ADDRESS, // 地址管理
    LAW, // 法律声明
    PRIVACY, // 隐私声明
    PRICE_RULE, // 价格规则
    PASSENGER_RULE,
    ABOUT, // 关于
    UPDATE, // 检查更新
    FEEDBACK, // 意见反馈
    PERMISSION_SETTING,
    /**
     * The COMD_ entries identify the rows of the permission settings list.
     */
    COMD_LOCATION,//位置权限
    COMD_CONTACT,//通讯录权限
    COMD_CAMERA,//相机权限
    COMD_RECORD_AUDIO,//麦克风权限
    COMD_EXTERNAL_STORAGE,//存储权限
}
