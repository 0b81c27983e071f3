/*
 * Callback for sidebar taps, carrying the item position and its button model, which may be null.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view

import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

interface ServiceNGSidebarListener {
    fun onSidebarClick(position: Int, cardButton: DTSDKOrderDetail.KFMapButtonItemModel?)
}
