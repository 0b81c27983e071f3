package com.sdk.address.waypointV6.widget

/**
 * Events of a way-point address field: its clear icon shown or hidden, and the field cleared
 * (called before the text is emptied).
 */
interface EditTextActionListener {
    fun onDrawableVisibleChanged(visible: Boolean)

    fun onClear()
}
