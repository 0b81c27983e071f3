package com.lorretro.sfcar.business.waitservice.waitmenu

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.common.util.getContext

/**
 * The menu is one "取消订单" entry, built once per presenter.
 */
class KFSFCWaitMenuPresenter : KFSFCWaitMenuPresentable {

    override var listener: KFSFCWaitMenuPresentableListener? = null

    private val menuView = TextView(getContext()).apply {
        text = "取消订单"
        textSize = 14f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        setPadding(KotlinUtils.getDp(12), KotlinUtils.getDp(6), KotlinUtils.getDp(12), KotlinUtils.getDp(6))
        setOnClickListener { listener?.onCancelClick() }
    }

    override val views: List<View>
        get() = listOf(menuView)

    override fun getMenuView(): View = menuView
}
