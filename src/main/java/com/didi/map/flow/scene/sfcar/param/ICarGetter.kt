/*
 * Read-only vehicle details; every property is nullable, so callers must handle missing values.
 */
package com.didi.map.flow.scene.sfcar.param

interface ICarGetter {
    /**
     * 车型
     */
    val carModel: String?

    /**
     * 车品牌
     */
    val carColorAndBrand: String?

    val carColor: String?

    /**
     * 车牌号
     */
    val licensePlateNum: String?
}
