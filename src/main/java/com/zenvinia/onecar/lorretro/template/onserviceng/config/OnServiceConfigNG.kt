/*
 * Shared layout parameters and a table that pairs each component name with a container view id and
 * the layout params to use in it. Names whose id is -1 have no fixed container. FLOAT_RESOURCE
 * depends on the container of the "reset_map" entry. nullDataList is a separate set of names.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng.config

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.dp2px

/**
 * One instance serves every entry that names it, so changing its fields changes them for all of
 * those entries at once.
 */
val MATCH_PARENT: ViewGroup.LayoutParams =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

val WRAP_CONTENT: ViewGroup.LayoutParams =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

val MATCH_WRAP: ViewGroup.LayoutParams =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

/**
 * With MATCH_CONSTRAINT on both axes, the size comes only from the constraints below. The view
 * spans from the parent's left, top and bottom edges to the left edge of the reset-map container,
 * less the margins.
 */
val FLOAT_RESOURCE: ConstraintLayout.LayoutParams =
    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // This is the same view id that the "reset_map" entry uses, so the floating area ends
        // where that container begins.
        rightToLeft = R.id.kf_os_ng_map_reset_container
        // dp2px runs once, when this top-level value is first initialized. The margins are 95 dp
        // at the top, 47 dp at the bottom and 10 dp on the left.
        topMargin = 95.dp2px()
        bottomMargin = 47.dp2px()
        leftMargin = 10.dp2px()
    }

// Components without a fixed container use -1 as their view id
val fixedComponentList: List<Triple<String, Int, ViewGroup.LayoutParams>> =
    listOf<Triple<String, Int, ViewGroup.LayoutParams>>(
        Triple("trip_message_card", R.id.kf_os_ng_travel_info_container, MATCH_PARENT),
        Triple("map_banner", R.id.kf_os_ng_top_message_container, MATCH_PARENT),
        Triple("reset_map", R.id.kf_os_ng_map_reset_container, WRAP_CONTENT),
        Triple("safety_convoy", R.id.kf_os_ng_safety_container, WRAP_CONTENT),
        Triple("trip_price_info", R.id.kf_os_ng_price_info_container, MATCH_PARENT),
        Triple("trip_explain_info", R.id.kf_os_ng_price_explain_container, MATCH_PARENT),
        Triple("trip_driver_card", R.id.kf_os_driver_info_container, MATCH_PARENT),
        Triple("trip_driver_operation", R.id.kf_os_ng_driver_operation_container, MATCH_PARENT),
        Triple("trip_float_resource", R.id.kf_os_ng_glass_container, FLOAT_RESOURCE),

        // 通信卡片
        Triple("emotion_communicate_card", R.id.kf_os_ng_action_bar_container, WRAP_CONTENT),

        // 侧边交通状况
        Triple("kf_service_map_sidebar", R.id.kf_os_ng_map_operation_container, MATCH_WRAP),

        // 顶部状态栏
        Triple("kf_service_top_bar", R.id.kf_os_ng_top_msg_bar, MATCH_PARENT),
        Triple("on_service_route_switch", R.id.kf_os_ng_route_switch_container, MATCH_PARENT),
        Triple("kf_service_retain_passenger", R.id.kf_os_ng_retain_passenger, MATCH_PARENT),
        Triple("map_scene", -1, WRAP_CONTENT),
        Triple("modify_dest", -1, WRAP_CONTENT),
        Triple("weather", -1, WRAP_CONTENT),
        Triple("common_push", -1, WRAP_CONTENT),
        Triple("common_order_status_flow", -1, WRAP_CONTENT),
        Triple("on_service_cancel", -1, WRAP_CONTENT),
        Triple("common_compatibility_component", -1, WRAP_CONTENT),
        Triple("wait_pick_up_dialogue", -1, WRAP_CONTENT),
        Triple("mystery_box", -1, WRAP_CONTENT)
    )

/**
 * Each of these four names also appears in fixedComponentList.
 */
val nullDataList: List<String> =
    listOf<String>(
        "emotion_communicate_card",
        "mystery_box",
        "trip_explain_info",
        "wait_pick_up_dialogue",
    )
