package com.zenvinia.sdk.util.calendar.permisson

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

/**
 * As an object, its logger is created once per process.
 */
object PermissionX {

    //日志
    private var logger: Logger = LoggerFactory.getLogger("Dsteps", "walkmakemoney")


}
