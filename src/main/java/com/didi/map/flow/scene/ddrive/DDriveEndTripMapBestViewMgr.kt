package com.didi.map.flow.scene.ddrive

/**
 * Best view paddings (pixels) of the designated-driver end trip scene: the same gap on the left,
 * top and bottom of the route.
 */
object DDriveEndTripMapBestViewMgr {
    const val ddrive_end_trip_road_padding_for_ddrive = 100
}
