/*
 * Declares an environment tool, registered through the SPI annotation, that reports the
 * environment group.
 */
package com.draberio.bundle.manager.env

import com.didi.sdk.envsetbase.toolbase.EnvGroup
import com.didi.sdk.envsetbase.toolbase.IEnvTool
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider
class EnvDRNBundle : IEnvTool() {

    override fun getGroup(): EnvGroup = EnvGroup.ENVIRONMENT

}
