/*
 * Contract for a view that hosts one card, resizes its parent container and keeps a click
 * listener.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.communicate.view

import android.view.View
import com.zenvinia.onecar.base.IView

interface IKFServiceNGCommunicateView : IView {
    fun setCardView(view: View?)

    fun removeCardView()

    fun setParentViewHeight(height: Int? = null)

    fun setCallbackListener(listener: KFServiceNGCommunicateListener?)
}
