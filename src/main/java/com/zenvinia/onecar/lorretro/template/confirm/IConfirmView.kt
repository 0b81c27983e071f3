/*
 * Confirm-page view contract that adds one address-changed notification to the group view.
 */
package com.zenvinia.onecar.lorretro.template.confirm

import com.zenvinia.onecar.base.IGroupView

interface IConfirmView : IGroupView{

    fun confirmPageAddressChanged()

}
