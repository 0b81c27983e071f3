package com.zenvinia.sdk.permission

/**
 * Each constant maps to a title and description in PermissionDescUtil.showPermission.
 */
enum class Permission {
    //位置
    LOCATION,
    //相机
    CAMERA,
    //联系人
    CONTACT,
    //读写存储
    EXTERNAL_STORAGE,
    //语音采集
    RECORD_AUDIO,
    //通知
    POST_NOTIFICATIONS,
    //蓝牙
    BLUETOOTH
}
