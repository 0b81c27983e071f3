/*
 * Listens to map gestures for SFCarOrderInfoScene and returns false from every touch callback
 * without acting on it. Its only work happens when the map settles: it builds a safe screen
 * rectangle from the scene's safePadding and the screen size. It then takes the bounding box of
 * the scene's marker screen rects and reports true to the scene's reset-button listener if that
 * box pokes outside the safe rectangle. Otherwise it reports false. It reads isSceneValid,
 * mapView, safePadding, allMarkers and showResetButtonListener straight from the scene, so it sees
 * whatever state the scene's last calls left.
 */
package com.didi.map.flow.scene.sfcar

import android.content.Context
import android.graphics.Rect
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil

/**
 * Holds the owning scene so it can read the scene's current state at each stable event.
 */
internal class SceneMapGestureListener(private val scene: SFCarOrderInfoScene) : Map.OnMapGestureListener {

    override fun onDown(x: Float, y: Float): Boolean {
        return false
    }

    override fun onUp(x: Float, y: Float): Boolean {
        return false
    }

    override fun onSingleTap(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDoubleTap(x: Float, y: Float): Boolean {
        return false
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return false
    }

    override fun onScroll(x: Float, y: Float): Boolean {
        return false
    }

    override fun onLongPress(x: Float, y: Float): Boolean {
        return false
    }

    // Shows the reset button when the markers reach outside the safe screen area.
    override fun onMapStable() {
        // Before enter() or after leave(), nothing is reported.
        if (!scene.isSceneValid) {
            return
        }
        val mapView: MapView? = scene.mapView
        var context: Context? = null
        if (mapView != null) {
            context = mapView.context
        }

        mapView?.let { mapView ->
            mapView.map?.let {
                // Fallback used before any doBestView: 15 on each side, 10 on top, 0 at the
                // bottom.
                val safe = scene.safePadding ?: Padding(SFCarOrderInfoScene.BEST_VIEW_SIDE_PADDING, 10, SFCarOrderInfoScene.BEST_VIEW_SIDE_PADDING, 0)
                context?.let { ctx ->
                    val safeRect = Rect()
                    safeRect.left = safe.left
                    // The top edge sits 10 px above the padding, and the bottom adds the status
                    // bar height plus 10; for example, a 1080x2340 screen, padding (15,200,15,400)
                    // and a 60 px status bar give a safe rect of (15,190,1065,2010).
                    safeRect.top = safe.top - 10
                    safeRect.right = (SystemUtil.getScreenWidth() - safe.right)
                    safeRect.bottom = (SystemUtil.getScreenHeight() - safe.bottom) + WindowUtil.getStatusBarHeight(ctx) + 10

                    var allVisibleElementsCollisionRect: Rect? = null

                    // With no projection the box stays null and the code falls through to report
                    // false.
                    if (it.projection != null) {
                        val visibleElements = arrayListOf<IMapElement>()
                        scene.allMarkers?.let { markers ->
                            visibleElements.addAll(markers.markers)
                        }
                        if (!visibleElements.isEmpty()) {
                            val elementRects = arrayListOf<Rect>()
                            for (element in visibleElements) {
                                // Only Marker and CollisionMarker elements contribute, and those
                                // with a null screenRect are skipped.
                                val elementRect: Rect? = when (element) {
                                    is Marker -> {
                                        element.screenRect
                                    }
                                    is CollisionMarker -> {
                                        element.screenRect
                                    }
                                    else -> {
                                        continue
                                    }
                                }

                                if (elementRect != null) {
                                    elementRects.add(elementRect)
                                }
                            }

                            if (!elementRects.isEmpty()) {
                                // The box starts as the first rect and grows in place; rects
                                // (10,100,50,150) and (300,80,340,130) give (10,80,340,150).
                                allVisibleElementsCollisionRect = elementRects[0]
                                for (i in elementRects) {
                                    if (i.left < allVisibleElementsCollisionRect?.left ?: 0) {
                                        allVisibleElementsCollisionRect?.left = i.left
                                    }
                                    if (i.top < allVisibleElementsCollisionRect?.top ?:0) {
                                        allVisibleElementsCollisionRect?.top = i.top
                                    }
                                    if (i.right > allVisibleElementsCollisionRect?.right ?:0) {
                                        allVisibleElementsCollisionRect?.right = i.right
                                    }
                                    if (i.bottom > allVisibleElementsCollisionRect?.bottom ?:0) {
                                        allVisibleElementsCollisionRect?.bottom = i.bottom
                                    }
                                }

                            }
                        }
                    }

                    // If any edge lies outside, the result is true; with the safe rect above, the
                    // box (10,80,340,150) fails on the left, since 10 < 15, and on the top, since
                    // 80 < 190.
                    allVisibleElementsCollisionRect?.let { rect->
                        if (rect.left < safeRect.left ||
                                rect.right > safeRect.right ||
                                rect.top < safeRect.top ||
                                rect.bottom > safeRect.bottom) {
                            scene.showResetButtonListener?.let { listener->
                                listener.onShowResetButton(true)
                                // Returning here stops the false report below; if no listener is
                                // set, control falls through to that branch, which also does
                                // nothing.
                                return
                            }
                        }
                    }
                }
                // Reached when there are no marker rects, when the box fits, or when the context
                // is null; nothing is reported at all if mapView or its map is null.
                scene.showResetButtonListener?.let { listener->
                    listener.onShowResetButton(false)
                    return
                }
            }
        }
    }
}
