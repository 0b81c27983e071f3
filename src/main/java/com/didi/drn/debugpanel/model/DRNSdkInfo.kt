/*
 * Holds the SDK version string, empty until a caller sets it.
 */
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * 外部传入模型需要添加 @keep
 */
@Keep
class DRNSdkInfo {
    var version: String = ""
}
