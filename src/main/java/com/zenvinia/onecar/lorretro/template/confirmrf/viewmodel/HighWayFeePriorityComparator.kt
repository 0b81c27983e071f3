/*
 * Orders cars by ascending highwayFeePriority with null counted as 0, so priorities null and 2
 * compare as 0 against 2.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

private class HighWayFeePriorityComparator : Comparator<CarBrand> {

    override fun compare(o: CarBrand, o1: CarBrand): Int {
        return (o.highwayFeePriority ?: 0)
            .compareTo(o1.highwayFeePriority ?: 0)
    }

}
