/*
 * Registers CAHummerRenderEngine with the SDK under the name "CAHummerRenderEngine" in initTask,
 * while application-level initialization only defers to the protocol default.
 */
package com.didi.casper.hummermodule

import android.app.Application

import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.render.CARenderModuleProtocol

class CAHummerRenderModule : CARenderModuleProtocol {

    override fun initTask() {
        CACasperSDKEngine.registerRenderEngine("CAHummerRenderEngine", CAHummerRenderEngine::class.java)
    }

    override fun initTaskWithApplication(application: Application) {
        super.initTaskWithApplication(application)
    }

}
