/*
 * Inflates a container with a diversion area and a kingkong frame, then renders
 * KingKongDiversionState into them. ShowKingKongView swaps the frame's content and sets
 * backgrounds and the root's top margin by containsDiversion. ShowDiversionView shows the
 * diversion area only when there are at least two entries. Both states change shared views, so a
 * background set by one render stays until a later render changes it.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionState
import com.zenvinia.sdk.util.KotlinUtils

class KingKongDiversionView(val context: Context): StateView<ComponentIntent, KingKongDiversionState>() {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.c_diversion_position_kingkong_container, null)
    override fun getView(): View = contentView

    /**
     * Declared after contentView so that view, read through getView(), is already inflated when
     * this runs.
     */
    private val diversionContainer = view.findViewById<DiversionPositionView>(R.id.diversion_container)
    private val kingkongContainer = view.findViewById<FrameLayout>(R.id.kingkong_container)

    override fun render(state: KingKongDiversionState?) {
        when(state) {
            is KingKongDiversionState.ShowKingKongView -> {
                // Old kingkong content is cleared first, so each render adds at most one child
                // view.
                kingkongContainer?.removeAllViewsInLayout()
                if (state.view != null){
                    // With diversion present, both areas get corner backgrounds and the root gets
                    // a 7dp top margin. Otherwise only the frame becomes transparent, the
                    // diversion background is left as it was, and the margin is 0.
                    if (state.containsDiversion == true) {
                        //设置容器背景及外层margin
                        diversionContainer.setBackgroundResource(R.drawable.kf_bg_market_v2_corner)
                        kingkongContainer.setBackgroundResource(R.drawable.kf_bg_home_kingkong_corner)
                        KotlinUtils.setMarginTop(view, KotlinUtils.getDp(7))
                    }else {
                        kingkongContainer.setBackgroundResource(R.drawable.kf_bg_transparent_corner_12dp)
                        KotlinUtils.setMarginTop(view, 0)
                    }

                    kingkongContainer.visibility = View.VISIBLE
                    kingkongContainer?.addView(
                        state.view,FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ))
                }else {
                    // With no kingkong view, the frame is hidden and the diversion area gets the
                    // white corner background. The margin follows the same containsDiversion rule
                    // as above.
                    kingkongContainer.visibility = View.GONE
                    diversionContainer.setBackgroundResource(R.drawable.kf_bg_white_corner_12dp)
                    //设置容器背景及外层margin
                    if (state.containsDiversion == true) {
                        KotlinUtils.setMarginTop(view, KotlinUtils.getDp(7))
                    }else {
                        KotlinUtils.setMarginTop(view, 0)
                    }

                }
            }
            is KingKongDiversionState.ShowDiversionView -> {
                //处理两个以上引流的展示情况：取前两个
                val modelList =
                    if (state.model?.size?:0 >= 2) state.model?.subList(0,2) else null
                // A null list or a list with fewer than 2 entries gives null and hides the area.
                // Longer lists are cut to 2 entries, so 1 entry hides the area and 4 entries show
                // entries 0 and 1.
                if (modelList != null) {
                    diversionContainer?.visibility = View.VISIBLE
                    diversionContainer?.setDiversionData(modelList)
                } else {
                    diversionContainer?.visibility = View.GONE
                }
            }
            else -> {}
        }
    }
}
