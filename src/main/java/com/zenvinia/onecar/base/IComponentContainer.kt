package com.zenvinia.onecar.base

import android.os.Bundle
import android.view.ViewGroup

interface IComponentContainer {

    fun setComponentCreator(creator:IComponentCreator)

    interface IComponentCreator {

        // May return null, so callers must handle a component that was not created.
        fun <T : IComponent<*, *>> createComponent(
            cls: String, parent: ViewGroup?, bundle: Bundle?): T?


        /**
         * 手动向Creator中注册组件
         */
        fun registerComponent(component: IComponent<*, *>)
    }
}
