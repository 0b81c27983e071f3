package com.zenvinia.onecar.base

import android.os.Bundle
import android.view.ViewGroup

interface IComponentContainer {

    fun setComponentCreator(creator:IComponentCreator)

    /** Makes the named child component through the creator; null when it has none. */
    fun inflateComponent(componentName: String?, params: Bundle?): IComponent<*, *>? = null

    /** Takes a child component out again. */
    fun removeComponent(component: IComponent<*, *>) {}

    interface IComponentCreator {

        // May return null, so callers must handle a component that was not created.
        fun <T : IComponent<*, *>> createComponent(
            cls: String, parent: ViewGroup?, bundle: Bundle?): T?


        /**
         * 手动向Creator中注册组件
         */
        fun registerComponent(component: IComponent<*, *>)

        /** The page's view with this id that holds components; null when the page has none. */
        fun getComponentContainer(containerId: Int): ViewGroup? = null

        /** Creates the named component for [container]; its view is not added (the caller adds it). */
        fun <T : IComponent<*, *>> newComponent(name: String, container: ViewGroup?): T? =
            createComponent(name, container, null)

        /** [newComponent] with the component's arguments. */
        fun <T : IComponent<*, *>> newComponent(name: String, container: ViewGroup?, bundle: Bundle?): T? =
            createComponent(name, container, bundle)

        /** Takes a component out of the page: its view from its parent, its presenter from the group. */
        fun removeComponent(component: IComponent<*, *>) {}

        /** [removeComponent] for the component the page made under this name. */
        fun removeComponentByName(name: String) {}
    }
}
