package com.kf.universal.base.omega

import com.kf.universal.open.param.UniversalPayParams

/**
 * Process-wide holder. doSign returns without signing while payParams is null.
 */
object OrderStore {
    var payParams: UniversalPayParams? = null
}
