// A fatal DRN error as the debug panel lists and shows it: the error, the bundle it came from, the SDK.
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

@Keep
class FatalErrorInfo {
    var errorInfo: ErrorInfo? = null
    var bundleInfo: DRNBundleInfo? = null
    var drnSdkInfo: DRNSdkInfo? = null
}
