package com.didi.unifylogin.presenter.ability

import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.ILoginBasePresenter

/**
 * 风控 支持选择切换方式
 *
 */
interface ISelectVerifyTypePresenter : ILoginBasePresenter {
    /**
     * 获取支持的切换方式
     */
    fun getCommonVerifyTypes()

    /**
     * 使用用户选择的验证方式
     */
    fun toVerify(data: GetVerifyTypesResponse.VerifyData)
}
