/*
 * Callback the entry view invokes when its root is clicked.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

interface IKFHomeSelectCityEntryViewCallback {
    fun onEntryClick()
}
