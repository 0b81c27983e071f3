/*
 * A LinearLayout card that inflates its subclass's layout and adds it as its only child, at full
 * width and content height.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.zenvinia.onecar.base.element.IElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData

/**
 * 聚合页卡片基类
 */
abstract class BaseAggregationElement<T : AggregationElementData> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), IElement {

    /**
     * The view is first read in init, during base construction, so getLayoutId runs before
     * subclass fields are set and must not depend on them.
     */
    val mElementView: View by lazy {
        LayoutInflater.from(context).inflate(this.getLayoutId(), null, false)
    }

    init {
        addView(mElementView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * 获取当前楼层的view
     */
    override fun getView(): View = mElementView

    @LayoutRes
    abstract fun getLayoutId(): Int
}
