/*
 * Default LoggerConfig that turns logging off and takes its log directory from the driver phone
 * value, which subclasses cannot override.
 */
package com.didi.sdk.foundation.logger

import com.didi.sdk.business.api.DriverInfoService

open class LoggerConfigAdapter : LoggerConfig {
    override fun isLoggable(): Boolean {
        return false
    }


    final override fun getLogDir(): String? {
        return DriverInfoService.getInstance().driverPhone
    }
}
