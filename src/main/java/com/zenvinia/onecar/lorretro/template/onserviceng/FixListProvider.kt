/*
 * Builds a fresh mutable list of component ids from the first value of each fixedComponentList
 * entry, keeping their order.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.lorretro.template.onserviceng.config.fixedComponentList

internal object FixListProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return ArrayList<String>().apply {
            fixedComponentList.forEach { item ->
                this.add(item.first)
            }
        }
    }
}
