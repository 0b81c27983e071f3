/*
 * Base fragment that serves as the IBDPage and builds the components backing bronzedoor templates.
 * Each component it creates through these methods gets a new Bundle with bundle_key_use_bronzedoor
 * and key_onservice_fragment_v2 set to true. createComponent(String) returns null for a null name
 * and otherwise returns the result of the inherited generic createComponent. createComponentLayout
 * guards construction of a ComponentLayout, and createViewlessComponents builds components without
 * returning them.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

import android.os.Bundle
import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.page.KFBaseComponentFragment
import com.zenvinia.onecar.utils.LogUtil

abstract class BaseKFBronzeDoorFragment : KFBaseComponentFragment(), IBDPage {
    public override fun createComponent(compName: String?): IComponent<*, *>? {
        if (compName == null) {
            return null
        } else {
            val componentArgs: Bundle = Bundle().apply {
                putBoolean("bundle_key_use_bronzedoor", true)
                putBoolean("key_onservice_fragment_v2", true)
            }
            return createComponent<IComponent<*, *>>(compName, null, null, componentArgs)
        }
    }
    
    fun createComponentLayout(name: String, defaultTemplate: String = ""): ComponentLayout? {
        var layout: ComponentLayout? = null
        // ComponentLayout receives this fragment, so a fragment with no context or activity, or
        // one that is not added, only logs and gets null.
        if (context == null || activity == null || !isAdded) {
            LogUtil.logDebugRemote("createCompLayout $name null context")
        } else {
            // Any Exception thrown by the constructor is logged remotely and swallowed, so callers
            // must handle a null layout.
            try {
                layout = ComponentLayout(name, this, defaultTemplate)
            } catch (e: Exception) {
                LogUtil.logErrorRemote("createCompLayout ex ${e.message ?: ""}")
            }
        }
        return layout
    }

    /**
     * The components returned by createComponent are discarded here, and an empty argument list
     * creates nothing.
     */
    fun createViewlessComponents(vararg names: String) {
        names.forEach { name ->
            val args = Bundle().apply {
                putBoolean("bundle_key_use_bronzedoor", true)
                putBoolean("key_onservice_fragment_v2", true)
            }
            createComponent<IComponent<*, *>>(name, null, null, args)
        }
    }
}
