/*
 * Supplies the car's model, color, brand and plate text, each nullable.
 */
package com.didi.map.flow.scene.ontrip.param

/**
 * 车辆信息获取接口
 */
interface ICarGetter {
    fun getCarModel(): String?
    fun getCarColorAndBrand(): String?
    fun getCarColor(): String?
    fun getLicensePlateNum(): String?
}
