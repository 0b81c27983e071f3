/*
 * Flattens a brand into its leaf cars: group members are expanded through GroupBrandBoxCars,
 * otherwise the brand's box cars are used, otherwise the brand itself.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

/**
 * 规范化产品线车系，提取其中不可分割产品线的CarBrand对象
 * 拍平组合产品线，拍平静音车队
 */
private object RouteBrandCars : (CarBrand) -> Sequence<CarBrand?> {

    override fun invoke(brand: CarBrand): Sequence<CarBrand?> {
        val groupCarList = brand.groupCarList
        // Group cars take precedence over box cars, so a group of g1 (boxes a and b) and g2 (no
        // boxes) yields a, b, g2.
        return if (!groupCarList.isNullOrEmpty()) {
            groupCarList.asSequence().flatMap(transform = GroupBrandBoxCars)
        } else {
            val boxCarList = brand.boxCarList
            if (!boxCarList.isNullOrEmpty()) {
                return boxCarList.asSequence()
            } else {
                sequenceOf(brand)
            }
        }
    }

}
