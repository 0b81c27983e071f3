/*
 * Inflates a skeleton placeholder card into this ConstraintLayout and starts or stops the shimmer
 * of its five skeleton views together.
 */
package com.didi.map.synctrip.departure.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.common.widget.MapSkeletonLoadingView
import com.didi.map.synctrip.sdk.R

/**
 * 起点引导过度页面-骨架屏
 */
class SyncDepartureBottomCardLoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                     defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflation
     * must stay above the fields below, whose lookups need the inflated children to exist.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.sync_departure_card_common_sk_loading_layout, this)
    }

    /**
     * Each skeleton view is looked up once at construction, so every one of these ids must be
     * present in the inflated layout.
     */
    val cardTitleLoading: MapSkeletonLoadingView = findViewById(R.id.card_loading_title)
    val cardSubtitleLoading: MapSkeletonLoadingView = findViewById(R.id.card_loading_subtitle)
    val cardItem1Loading: MapSkeletonLoadingView = findViewById(R.id.card_loading_item1)
    val cardItem2Loading: MapSkeletonLoadingView = findViewById(R.id.card_loading_item2)
    val cardItem3Loading: MapSkeletonLoadingView = findViewById(R.id.card_loading_item3)

    /**
     * 骨架屏展示 - 所有骨架Item同时启动
     */
    fun showAnim() {
        cardTitleLoading.startAnim()
        cardSubtitleLoading.startAnim()
        cardItem1Loading.startAnim()
        cardItem2Loading.startAnim()
        cardItem3Loading.startAnim()
    }

    /**
     * 骨架屏停止 - 所有骨架Item同时停止
     */
    fun stopAnim() {
        cardTitleLoading.stopAnim()
        cardSubtitleLoading.stopAnim()
        cardItem1Loading.stopAnim()
        cardItem2Loading.stopAnim()
        cardItem3Loading.stopAnim()
    }
}
