/*
 * A bottom dialog tied to a fragment's lifecycle that shows a title, text and two buttons from
 * values given to setData, and forwards clicks and dismissal to an optional listener. setData only
 * stores a holder. initView copies that holder into the views once, so data set after the views
 * are built is not shown.
 */
package com.zenvinia.onecar.lorretro.utils

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.zenvinia.onecar.R
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFCommonBottomDialog(val fragment: Fragment) :
    KFBaseLifeCycleDialog(fragment.lifecycle, false) {
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var leftButton: Button? = null
    private var rightButton: Button? = null

    private var bottomData: KFCommonBottomData? = null

    override fun getLayout(): Int {
        return R.layout.kf_dialog_bottom_common
    }

    override fun initView() {
        // Neither outside touches nor the back key cancel it. The close icon is the only dismissal
        // wired here, because the side buttons just notify the listener.
        this.dialog?.setCanceledOnTouchOutside(false)
        this.dialog?.setCancelable(false)

        closeButton = mRootView.findViewById(R.id.common_bottom_dialog_close)
        titleView = mRootView.findViewById(R.id.common_bottom_dialog_title)
        contentView = mRootView.findViewById(R.id.common_bottom_dialog_content)
        leftButton = mRootView.findViewById(R.id.common_bottom_dialog_btn_left)
        rightButton = mRootView.findViewById(R.id.common_bottom_dialog_btn_right)

        // Empty or missing strings leave the layout's own text in place.
        if (!TextUtils.isEmpty(bottomData?.title)) {
            titleView?.text = bottomData?.title
        }
        if (!TextUtils.isEmpty(bottomData?.content)) {
            contentView?.text = bottomData?.content
        }
        if (!TextUtils.isEmpty(bottomData?.leftBtnText)) {
            leftButton?.text = bottomData?.leftBtnText
        }
        if (!TextUtils.isEmpty(bottomData?.rightBtnText)) {
            rightButton?.text = bottomData?.rightBtnText
        }

        leftButton?.setOnClickListener {
            (bottomData?.actionListener)?.onLeftButtonClick()
        }
        rightButton?.setOnClickListener {
            (bottomData?.actionListener)?.onRightButtonClick()
        }
        closeButton?.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including the close icon, after the base class has handled it.
        bottomData?.actionListener?.onDialogDismiss()
    }

    fun setData(
        title: String? = null,
        content: String? = null,
        leftBtn: String? = null,
        rightBtn: String? = null,
        actionListener: IBottomDialogActionListener? = null
    ) {
        bottomData = KFCommonBottomData(title, content, leftBtn, rightBtn, actionListener)
    }

    /**
     * Every method has an empty default body, so callers override only the events they need.
     */
    interface IBottomDialogActionListener {
        fun onDialogDismiss() {}
        fun onLeftButtonClick() {}
        fun onRightButtonClick() {}
    }


    @Keep
    internal class KFCommonBottomData(
        var title: String? = null,
        var content: String? = null,
        var leftBtnText: String? = null,
        var rightBtnText: String? = null,
        var actionListener: IBottomDialogActionListener? = null
    )

}
