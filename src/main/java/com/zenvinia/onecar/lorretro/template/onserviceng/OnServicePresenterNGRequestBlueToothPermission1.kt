/*
 * Records in CarPreferences that the system Bluetooth request was made; the Boolean result, null
 * included, is ignored.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.business.car.store.CarPreferences

/**
 * 蓝牙权限请求回调: 无论结果如何, 记录已请求过系统蓝牙权限
 */
internal object OnServicePresenterNGRequestBlueToothPermission1 : (Boolean?) -> Unit {

    override fun invoke(p1: Boolean?) {
        CarPreferences.getInstance().setHasSystemBluetoothRequested()
    }

}
