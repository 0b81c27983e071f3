/*
 * Base model naming a bundle with its version and build; a build of -1 is the default when none is
 * set.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
open class BaseBundle(
    /** 项目名称 */
    var bundleName: String = "",
    /** 项目src版本 */
    var bundleVersion: String = "",
    /** 项目src构建版本 */
    var buildVersion: Long = -1
)
