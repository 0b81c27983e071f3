/*
 * Base action that passes its stored JSON and click callback to a component's update, and ignores
 * a null component.
 */
package com.didichuxing.ui.core.action

import com.didichuxing.ui.core.UIComponent

import org.json.JSONObject

open class ComponentAction(val componentJson: JSONObject?) : UIAction {
    override fun execute(component: UIComponent?, callback: UIComponent.UIClickCallback?) {
        component?.update(componentJson, callback)
    }
}
