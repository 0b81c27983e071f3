/*
 * Login fragment view contract that is handed a fetched verify-types response to redraw from.
 */
package com.didi.unifylogin.view.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment

interface ISelectVerifyTypeView : ILoginBaseFragment {
    fun refreshResponse(verifyTypesResponse: GetVerifyTypesResponse)
}
