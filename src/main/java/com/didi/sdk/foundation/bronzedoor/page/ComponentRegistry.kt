/*
 * Keeps a page's components keyed by the name in each component's property, and synchronously
 * tells every added listener when a component is added or removed. Listeners and components live
 * in plain ordered collections owned by this registry.
 */
package com.didi.sdk.foundation.bronzedoor.page

import com.didi.sdk.foundation.bronzedoor.component.IComponent

/**
 * 页面组件注册表
 */
class ComponentRegistry {

    /**
     * Callbacks run synchronously inside register and unregister after the map has changed, but
     * inside unregisterAll before the map is cleared.
     */
    interface OnRegistryChangeListener {
        fun notifyRegistered(component: IComponent)
        fun notifyUnregistered(component: IComponent)
    }

    /**
     * Insertion order is kept, so allComponents and unregisterAll walk components in registration
     * order.
     */
    private val components = LinkedHashMap<String, IComponent>()
    private val listeners = ArrayList<OnRegistryChangeListener>()

    /**
     * Exposes the live backing map rather than a copy, so later registrations show through it.
     */
    val allComponents: Map<String, IComponent>
        get() = components

    fun getComponent(componentName: String): IComponent? {
        return components[componentName]
    }

    fun register(component: IComponent) {
        // A duplicate name is ignored silently: the first registration wins and no listener is
        // notified.
        if (components.containsKey(component.property().name)) {
            return
        }
        components[component.property().name] = component
        for (listener in listeners) {
            listener.notifyRegistered(component)
        }
    }

    /**
     * Returns null and notifies nobody when the name is unknown.
     */
    fun unregister(componentName: String): IComponent? {
        val component = components.remove(componentName)
        if (component != null) {
            for (listener in listeners) {
                listener.notifyUnregistered(component)
            }
        }
        return component
    }

    fun unregisterAll() {
        // Every listener hears about every component while getComponent can still find it, since
        // clearing happens only afterwards.
        for ((_, value) in components) {
            for (listener in listeners) {
                listener.notifyUnregistered(value)
            }
        }
        components.clear()
    }

    fun addListener(listener: OnRegistryChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnRegistryChangeListener) {
        listeners.remove(listener)
    }
}
