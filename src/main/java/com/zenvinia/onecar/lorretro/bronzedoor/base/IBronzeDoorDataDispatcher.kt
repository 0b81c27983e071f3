/*
 * Contract a component presenter implements to receive template data and a refresher.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

interface IBronzeDoorDataDispatcher<T> {

    /**
     * 模板里面的数据拦过来
     */
    fun onBDDataLoad(data: T?)

    /**
     * 模板初始化时回调页面给组件
     */
    fun attachBDPage(bdCompRefresher: BDComponentRefresher)
}
