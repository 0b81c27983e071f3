/*
 * Adapts the presenter's name-based component removal into a (String) -> Unit callback.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

/**
 * 按名称移除组件, 转发给 [OnServicePresenterNG.removeComponentByName]
 */
internal class OnServicePresenterNGOnAdd4 constructor(
    private val ng: OnServicePresenterNG
) : (String) -> Unit {

    override fun invoke(name: String) {
        ng.removeComponentByName(name)
    }

}
