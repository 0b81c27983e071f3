/*
 * Applies the wrapped comparator first and breaks ties by highwayFee parsed as a double; a null or
 * unparseable fee counts as 0.0, so "12.5" sorts after "abc".
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

private class HighWayFeeThenByComparator(private val comparator: Comparator<CarBrand>) :
    Comparator<CarBrand> {

    override fun compare(o: CarBrand, o1: CarBrand): Int {
        return comparator.compare(o, o1)
            .takeIf { it != 0 }
            ?: ((o.highwayFee?.toDoubleOrNull() ?: 0.0)
                .compareTo(o1.highwayFee?.toDoubleOrNull() ?: 0.0))
    }

}
