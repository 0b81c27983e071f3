/*
 * Gives the feed container its own view type, adding nothing beyond IView.
 */
package com.zenvinia.onecar.lorretro.component.feedcontainer.view

import com.zenvinia.onecar.base.IView

interface IFeedContainerView : IView{

}
