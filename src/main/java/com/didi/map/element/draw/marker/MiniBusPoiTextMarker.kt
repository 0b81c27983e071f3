/*
 * Builds collision-aware map marker options for minibus stations. It inflates a layout holding a
 * dot, a title, a description and a time-point text, turns it into a bitmap and wraps that bitmap
 * in a CollisionMarkerOption. The public overloads all funnel into the twelve-argument
 * genMarkerOption: they turn a Boolean dot flag into VISIBLE or INVISIBLE, fill in a text size of
 * 0, or supply null texts or a GONE dot for the point-only and text-only forms. That final builder
 * uses dot visibility and text presence to decide whether the marker is a text marker, which
 * changes its priority, anchor and collision settings.
 */
package com.didi.map.element.draw.marker

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.element.draw.R
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.sdk.util.TextUtil

class MiniBusPoiTextMarker {


    companion object {
        @JvmStatic
        fun genMarkerOption(
            context: Context,
            poiType: PoiType,
            text: String,
            desc: String?,
            timePointDesc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int, maxShowLevel: Int, dotVisible: Boolean
        ): CollisionMarkerOption? {
            // Delegates with collisionType fixed at 256 and no explicit text size.
            return genMarkerOption(
                context,
                poiType,
                text,
                desc,
                timePointDesc,
                latlng,
                textZIndex,
                minShowLevel,
                maxShowLevel,
                dotVisible,
                256
            )
        }

        // 仅 Poi 点
        @JvmStatic
        fun genMarkerPoiOption(
            context: Context,
            poiType: PoiType,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            dotVisible: Boolean,
            collisionType: Int
        ): CollisionMarkerOption? {
            // Passes no text, description or time point, and a false dotVisible yields INVISIBLE,
            // so the marker is never treated as text and is anchored at the dot.
            return genMarkerOption(
                context,
                poiType,
                null,
                0.0f,
                null,
                null,
                latlng,
                textZIndex,
                minShowLevel,
                maxShowLevel,
                if (dotVisible) View.VISIBLE else View.INVISIBLE,
                collisionType
            )
        }

        // 仅 文字点
        @JvmStatic
        fun genMarkerTextOption(
            context: Context,
            poiType: PoiType,
            text: String,
            desc: String?,
            timePointDesc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            collisionType: Int
        ): CollisionMarkerOption? {
            // The dot is GONE, so its image is never loaded, and any non-empty text makes this a
            // text marker.
            return genMarkerOption(
                context,
                poiType,
                text,
                0.0f,
                desc,
                timePointDesc,
                latlng,
                textZIndex,
                minShowLevel,
                maxShowLevel,
                View.GONE,
                collisionType
            )
        }

        @JvmStatic
        fun genMarkerOption(
            context: Context,
            poiType: PoiType,
            text: String?,
            desc: String?,
            timePointDesc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            dotVisible: Boolean,
            collisionType: Int
        ): CollisionMarkerOption? {
            return genMarkerOption(
                context,
                poiType,
                text,
                0.0f,
                desc,
                timePointDesc,
                latlng,
                textZIndex,
                minShowLevel,
                maxShowLevel,
                dotVisible,
                collisionType
            )
        }

        @JvmStatic
        fun genMarkerOption(
            context: Context,
            poiType: PoiType,
            text: String?,
            textSizeDp: Float,
            desc: String?,
            timePointDesc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            dotVisible: Boolean,
            collisionType: Int
        ): CollisionMarkerOption? {
            // A textSizeDp of 0 or less keeps the layout's own title size.
            return genMarkerOption(
                context,
                poiType,
                text,
                textSizeDp,
                desc,
                timePointDesc,
                latlng,
                textZIndex,
                minShowLevel,
                maxShowLevel,
                if (dotVisible) View.VISIBLE else View.INVISIBLE,
                collisionType
            )
        }

        /**
         * 生成站点Marker： 1，点有，文字或快行文字均无，则为 Poi 点 2，点无，文字或快行文字有，则为 文字点 3，点有，文字或快行文字有，则为 带文字点
         */
        @JvmStatic
        fun genMarkerOption(
            context: Context,
            poiType: PoiType,
            text: String?,
            textSizeDp: Float,
            desc: String?,
            timePointDesc: String?,
            latlng: LatLng,
            textZIndex: Int,
            minShowLevel: Int,
            maxShowLevel: Int,
            dotVisibility: Int,
            collisionType: Int
        ): CollisionMarkerOption? {
            // Inflated with no parent; the view exists only to be converted to a bitmap below.
            val mCoownLayout = LayoutInflater.from(context)
                .inflate(R.layout.map_v_minibus_station_text_marker, null, false) as LinearLayout

            mCoownLayout.orientation = LinearLayout.VERTICAL
            val dotImageView =
                mCoownLayout.findViewById<ImageView>(R.id.minibus_station_dot)
            // The dot view takes the given visibility directly: INVISIBLE still reserves its space
            // in the bitmap, while GONE drops it.
            dotImageView.visibility = dotVisibility

            if (dotVisibility != View.GONE) {
                // 设置图片文件
                dotImageView.setImageResource(poiType.resId)
            }
            // set title
            val titleMarker =
                mCoownLayout.findViewById<TextView>(R.id.minibus_marker_title)
            if (TextUtil.isEmpty(text)) {
                titleMarker.visibility = View.GONE
            } else {
                // 设置文本及文本大小
                val line = intArrayOf(0)
                // The one-element array is handed to the text rule, and its value afterwards picks
                // the alignment below: more than one line aligns left, otherwise the title is
                // centered.
                val markerText =
                    MiniBusStationMarkerTextRules.rule(text, line)
                titleMarker.text = markerText

                if (textSizeDp > 0) {
                    titleMarker.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)
                }

                // 根据文字行数确定其内容是否居中显示
                titleMarker.gravity = if (line[0] > 1) {
                    Gravity.LEFT
                } else {
                    Gravity.CENTER
                }
                titleMarker.visibility = View.VISIBLE
            }
            val descMarker = mCoownLayout.findViewById<TextView>(R.id.minibus_marker_desc)
            // The description and time point each show only when non-empty, and their presence
            // alone can make a dot-less marker a text marker.
            if (TextUtil.isEmpty(desc)) {
                descMarker.visibility = View.GONE
            } else {
                descMarker.text = desc
                descMarker.visibility = View.VISIBLE
            }
            val timePointMarker =
                mCoownLayout.findViewById<TextView>(R.id.minibus_time_point_desc)
            if (TextUtil.isEmpty(timePointDesc)) {
                timePointMarker.visibility = View.GONE
            } else {
                timePointMarker.text = timePointDesc
                timePointMarker.visibility = View.VISIBLE
            }

            // 转成 Bitmap
            val coownBit = MapElementDrawUtils.convertViewToBitmap(mCoownLayout) ?: return null

            // Reaching here means the bitmap conversion succeeded; a null bitmap has already
            // returned null from this method. anchorX stays 0.5 for both marker kinds, and only
            // anchorY differs.
            val anchorX = 0.5f
            var anchorY = 0.0f
            // Half the dot's pixel size with integer division, so a 13-pixel dot gives a radius of
            // 6.
            val dotRadius = context.resources.getDimensionPixelOffset(
                R.dimen.map_minibus_station_dot_size
            ) / 2

            // 生成Marker
            val collisionMarkerOption = CollisionMarkerOption(latlng)
            // Collision is switched on here, but it is set again from the text-marker decision
            // further down, so the final value is bHasTxt.
            collisionMarkerOption.setCollisionEnable(true)

            // Sync and regular stations start at priority 100 and end stops at 99; the when covers
            // all three PoiType values.
            when (poiType) {
                PoiType.SyncStationPoi -> {
                    collisionMarkerOption.setPriority(100)
                }
                PoiType.StationPoi -> {
                    collisionMarkerOption.setPriority(100)
                }
                PoiType.EndPoi -> {
                    collisionMarkerOption.setPriority(99)
                }
            }


            var bHasTxt = false
            // A text marker needs a dot that is not VISIBLE (INVISIBLE or GONE) and at least one
            // non-empty text; a visible dot with text is treated as a dot marker.
            if (dotVisibility != View.VISIBLE && (!TextUtil.isEmpty(text) || !TextUtil.isEmpty(desc) ||
                        !TextUtil.isEmpty(timePointDesc))
            ) {
                bHasTxt = true
            }


            if (bHasTxt) {
                // Text markers rank one below the dot form of the same type; for example, a
                // text-only station drops from 100 to 99, tying with an end stop's dot.
                collisionMarkerOption.setPriority(collisionMarkerOption.priority - 1)
                // Text markers hand over a vertical anchor of -0.1, while dot markers hand over a
                // positive fraction derived from the dot radius.
                anchorY = 0.1f
                collisionMarkerOption.addAnchorBitmap(
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(
                            coownBit
                        ), anchorX, -anchorY
                    )
                )
            } else {
                // Expresses the dot radius as a fraction of the bitmap height; for example, a
                // radius of 6 in a 60-pixel-tall bitmap gives 0.1.
                anchorY = dotRadius * 1.0f / coownBit.height
                collisionMarkerOption.addAnchorBitmap(
                    AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(
                            coownBit
                        ), anchorX, anchorY
                    )
                )
            }
            collisionMarkerOption.visible(true)
            collisionMarkerOption.setDisplayRegion(minShowLevel, maxShowLevel)
            collisionMarkerOption.setCollisionEnable(bHasTxt)
            // Only text markers get the fixed collision type and the caller's collisionType; dot
            // markers keep the option's defaults.
            if (bHasTxt) {
                collisionMarkerOption.setCollisionType(33168)
                collisionMarkerOption.setType(collisionType)
            }

            // The z-index comes from the caller's textZIndex for every marker kind.
            collisionMarkerOption.zIndex(textZIndex)
            return collisionMarkerOption
        }
    }
}
