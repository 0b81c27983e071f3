/*
 * Dispatches JS commands to handlers found through ServiceLoader, matching each by command name,
 * and cancels sub-package loading for this context when the module is invalidated.
 */
package com.didi.drn.turbo

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.subpackage.LoadSubPackageCommand
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.spi.ServiceLoader
import com.facebook.fbreact.specs.NativeDRNEngineTurboModuleSpec
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

class DRNEngineTurboModule(private val context: ReactApplicationContext) : NativeDRNEngineTurboModuleSpec(context) {

    companion object {
        private const val MODULE_NAME = "[DRN-engin-turbo-module]"
    }

    private val logger: Logger = LoggerFactory.getLogger(MODULE_NAME)

    override fun executeCommand(cmd: String, params: ReadableMap?, promise: Promise?) {
        logger.info("executeCommand, cmd = $cmd, params = $params")
        // If several loaded commands share a name, the first match wins; a null load result counts
        // as not found.
        val command = ServiceLoader.load(ITurboModuleCommand::class.java)?.find { it.getCommandName() == cmd }
        if (command != null) {
            command.execute(context, params, promise)
        } else {
            logger.error("executeCommand, cmd = $cmd, COMMAND_NOT_FOUND")
            // The error code is the COMMAND_NOT_FOUND status as a string; a null promise gets no
            // reply.
            promise?.reject(DebugPanelStatus.COMMAND_NOT_FOUND.status.toString(), "not found cmd: $cmd")
        }
    }

    override fun invalidate() {
        // Cancels sub-package loading tied to this context before the base teardown runs.
        LoadSubPackageCommand.cancelByTurboModuleInvalidate(context)
        super.invalidate()
    }
}
