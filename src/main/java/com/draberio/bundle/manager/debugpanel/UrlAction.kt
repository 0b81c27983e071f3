package com.draberio.bundle.manager.debugpanel

const val URL_KEY_ACTION = "action"

/**
 * value is matched against the "action" query parameter, so changing it breaks existing URLs.
 */
enum class UrlAction(val value: String = "") {

    // 锁定 buildVersion 作为版本号
    LockBuildVersion("lockBuildVersion"),

    // 锁定 metaVersion 作为版本号
    LockVersion("lockVersion"),

    // 取消所有bundle版本锁定
    UnlockAllBundle("unlockAllBundle"),

    // 从本地拉取Bundle进行开发
    LocalDevBundle("localDevBundle");

}
