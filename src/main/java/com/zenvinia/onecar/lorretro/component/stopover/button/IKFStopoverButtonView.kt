/*
 * View contract for the stopover button, adding only a switch for its enabled look.
 */
package com.zenvinia.onecar.lorretro.component.stopover.button

import com.zenvinia.onecar.base.IView

interface IKFStopoverButtonView : IView{
    fun setEnable(enable: Boolean)
}
