/*
 * Contract for a sidebar card view covering visibility, title, description, icon, an optional
 * button, a label and a click callback that receives the clicked view.
 */
package com.zenvinia.sdk.sidebar.coupon.kcard

import android.view.View

interface IKcardView {

    fun show()

    fun hide()

    fun setTitle(title: CharSequence)

    fun setDesc(desc: CharSequence)

    fun setCardClickListener(clickListener: (view: View) -> Unit)

    fun setButton(btnText: String, visible: Boolean)

    fun setTitleIcon(icon: String)

    fun setLabel(label: String, characterEffect: Boolean = false)
}
