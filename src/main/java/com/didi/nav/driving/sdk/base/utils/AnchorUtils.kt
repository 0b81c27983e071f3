package com.didi.nav.driving.sdk.base.utils

import android.view.Gravity

import com.sdk.address.address.confirm.search.page.map.Anchor
import com.sdk.address.address.confirm.search.page.map.AnchorUtils as PlacementAnchors

/**
 * Anchors of a text image placed beside a marker icon, picked by the side (android Gravity) the
 * text goes to.
 */
class AnchorUtils {
    companion object {
        /**
         * Gravity.TOP, RIGHT and LEFT put the text above, right of or left of the icon; any other
         * gravity puts it below. The icon is mainWidth x mainHeight with anchor mainAnchor, the
         * text image curWidth x curHeight. markerMode is not used for the placement.
         */
        fun getAnchor(
            gravity: Int,
            mainAnchor: Anchor,
            mainWidth: Int,
            mainHeight: Int,
            curWidth: Int,
            curHeight: Int,
            markerMode: Int
        ): Anchor {
            return when (gravity) {
                Gravity.TOP -> PlacementAnchors.getTopAnchor(mainAnchor, mainWidth, mainHeight, curWidth, curHeight)
                Gravity.RIGHT -> PlacementAnchors.getRightAnchor(mainAnchor, mainWidth, mainHeight, curWidth, curHeight)
                Gravity.LEFT -> PlacementAnchors.getLeftAnchor(mainAnchor, mainWidth, mainHeight, curWidth, curHeight)
                else -> PlacementAnchors.getBottomAnchor(mainAnchor, mainWidth, mainHeight, curWidth, curHeight)
            }
        }
    }
}
