/*
 * Stacks ThirdChannelItemView rows vertically, one per model. setData rebuilds every row and the
 * dividers, and keeps both the models and the row views. update rebinds the kept rows in place,
 * and getSelectId reads the selection from the kept models. setData must run before update, or
 * update has no rows to refresh.
 */
package com.kf.universal.auth.feature.verify.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.didi.unifylogin.utils.DimensionUtils
import com.kf.universal.pay.biz.model.UniversalPayItemModel

class ThirdChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var itemViews: ArrayList<ThirdChannelItemView> = arrayListOf()

    var itemModels: List<UniversalPayItemModel>? = arrayListOf()

    init {
        orientation = VERTICAL
    }

    /**
     * Returns the id of the first model whose state is 1. For example, states [0, 1, 1] give the
     * second model's id, and a null list or a list with no 1 gives -1.
     */
    fun getSelectId(): Int {
        itemModels?.forEach {
            if (it.state == 1) {
                return it.id
            }
        }
        return -1
    }

    fun setData(list: List<UniversalPayItemModel>?, checkCallBack: (Int) -> Unit) {
        itemModels = list
        // Clears the old rows and dividers and starts a fresh row list, so that update never
        // touches detached views.
        removeAllViews()
        itemViews = arrayListOf()
        list?.forEachIndexed { index, universalPayItemModel ->
            if (index != 0) {
                val divider = View(context).apply {
                    setBackgroundColor(Color.parseColor("#F3F4F5"))
                }
                // Each divider is 1dp tall and spans the full width minus a 30dp inset on each
                // side.
                val lp = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DimensionUtils.dp2px(context, 1f)
                )
                lp.apply {
                    marginStart = DimensionUtils.dp2px(context, 30f)
                    marginEnd = DimensionUtils.dp2px(context, 30f)
                }
                addView(divider, lp)
            }
            ThirdChannelItemView(context).also {
                it.setData(universalPayItemModel, checkCallBack)
                addView(it)
                itemViews.add(it)
            }
        }
    }

    fun update(list: List<UniversalPayItemModel>?) {
        itemModels = list
        // Walks the existing rows and takes the model at the same index. The new list therefore
        // needs at least as many entries as there are rows, and a null list passes null to every
        // row.
        itemViews.forEachIndexed { index, thirdChannelItemView ->
            thirdChannelItemView.update(list?.get(index))
        }
    }
}
