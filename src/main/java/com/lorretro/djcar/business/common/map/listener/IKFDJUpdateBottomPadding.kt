/*
 * Lets a holder pass a new map bottom padding in pixels to an implementer.
 */
package com.lorretro.djcar.business.common.map.listener

interface IKFDJUpdateBottomPadding {
    fun setMapBottomPadding(bottomPadding: Int)
}
