package com.didi.webx.api

import androidx.annotation.Keep

/**
 * 服务端环境，小写名作为 xenv 参数上报
 */
@Keep
enum class Xenv {
    PASSENGER,
    KFPASSENGER
}
