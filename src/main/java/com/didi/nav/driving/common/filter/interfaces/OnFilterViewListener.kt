package com.didi.nav.driving.common.filter.interfaces

/** Told when a filter panel opens or closes. */
interface OnFilterViewListener {
    fun onShowFilterView()

    fun onCloseFilterView()
}
