package com.didiglobal.teemo

/** The network quality the detector reports. */
enum class Type {
    UNKNOWN, NORMAL, WEAK, OFFLINE
}
