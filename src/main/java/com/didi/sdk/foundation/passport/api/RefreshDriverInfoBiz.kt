package com.didi.sdk.foundation.passport.api

/**
 * use to update driver information.
 */
class RefreshDriverInfoBiz
