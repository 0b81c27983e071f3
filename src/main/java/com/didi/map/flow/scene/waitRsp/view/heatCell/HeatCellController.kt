/*
 * Holds the inputs for drawing heat-cell overlays on a map view and moves the camera to frame
 * them. Callers chain padding, startMarker and queueHeatList to set state, then call showHeatCell,
 * which hands the controller to a task on AsyncTask's shared thread pool. doBestView acts only
 * when the map, bitmapWithBounds and padding are all non-null. removeHeatCell drops the map
 * element groups under both tags and clears the stored list, marker and bounds.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell

import android.os.AsyncTask

import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.sdk.poibase.PoiBaseLog

import java.util.ArrayList

class HeatCellController(
    val mMapView: MapView?
) {
    companion object {
        const val TAG = "WaitRspHeatCellController"
        @JvmField
        val HEAT_CELL_VIEW_TAG = "tag_marker_heatcell_view"
        @JvmField
        val HEAT_CELL_BUBBLE_VIEW_TAG = "tag_marker_heatcell_bubble_view"
    }

    private var enabled: Boolean = true
    private var mapPadding: Padding? = Padding(0, 0, 0, 0)
    private var startPinMarker: Marker? = null
    private var queueHeatCells: List<MapQueueHeatInfo.HeatCell>? = null
    private var heatCellMarker: Marker? = null
    private var bitmapWithBounds: MapHeatBitmapTools.BitmapWithBounds? = null

    /**
     * Returns this so setters can be chained; a null padding makes doBestView do nothing.
     */
    fun padding(padding: Padding?): HeatCellController {
        mapPadding = padding
        return this
    }

    fun startMarker(marker: Marker?): HeatCellController {
        startPinMarker = marker
        return this
    }

    fun queueHeatList(heatList: List<MapQueueHeatInfo.HeatCell>?): HeatCellController {
        queueHeatCells = heatList
        return this
    }

    fun doBestView() {
        val map = mMapView?.map
        val heatCell = bitmapWithBounds
        val mapPadding = mapPadding
        if (map != null && heatCell != null && mapPadding != null) {
            // Clears the map's own padding; the stored padding is passed as left, right, top and
            // bottom margins to the span calculation below.
            map.setPadding(0, 0, 0, 0)
            val listLatLng: MutableList<IMapElement> = ArrayList()
            // 必要元素
            startPinMarker?.let { listLatLng.add(it) }
            // The span covers the start pin, when set, plus the points in heatCell.mListLatLng.
            val cameraPosition = map.calculateZoomToSpanLevel(
                listLatLng,
                heatCell.mListLatLng,
                mapPadding.left,
                mapPadding.right,
                mapPadding.top,
                mapPadding.bottom
            )
            // A null result leaves the camera where it is; otherwise it animates over 250 ms.
            if (cameraPosition != null) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 250, null)
            }
        }
    }

    fun removeHeatCell() {
        PoiBaseLog.i(TAG, "WaitRspHeatCellController removeHeatCell...")
        // 清除气泡页面元素
        mMapView?.map?.removeElementGroupByTag(HEAT_CELL_VIEW_TAG)
        mMapView?.map?.removeElementGroupByTag(HEAT_CELL_BUBBLE_VIEW_TAG)

        // With the list cleared, showHeatCell returns early until queueHeatList supplies a new
        // one.
        queueHeatCells = null
        heatCellMarker = null
        bitmapWithBounds = null
    }

    fun showHeatCell() {
        PoiBaseLog.i(TAG, "WaitRspHeatCellController showHeatCell... mMapQueueHeatList: ${queueHeatCells?.size}")
        if (queueHeatCells == null) {
            // 无数据源
            return
        }
        // Runs off the calling thread; the task keeps a reference to this controller.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(HeatCellShowTask(this))
    }

    internal class HeatCellShowTask(private val controller: HeatCellController) : Runnable {
        override fun run() {

        }

    }
}
