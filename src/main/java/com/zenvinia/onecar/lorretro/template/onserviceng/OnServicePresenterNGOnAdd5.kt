/*
 * Wraps the presenter as a no-argument function that reads its creator on each call, not once at
 * construction.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.base.IComponentContainer

/**
 * 提供组件创建器, 转发给 [OnServicePresenterNG] 的 getComponentCreator
 */
internal class OnServicePresenterNGOnAdd5 constructor(
    private val ng: OnServicePresenterNG
) : () -> IComponentContainer.IComponentCreator {

    override fun invoke(): IComponentContainer.IComponentCreator {
        return ng.creator
    }

}
