/*
 * Combines IAddressView and IAiSearchAddressView into one search page contract, giving a
 * do-nothing default to every IAddressView method it overrides. An implementation can therefore
 * override only the UI hooks it needs. The defaults that return values matter most:
 * isFragmentDetached reports false, and getString returns an empty string without reading any
 * resource.
 */
package com.sdk.address.address.confirm.search.page

import android.os.Bundle
import com.sdk.address.address.view.IAddressView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import java.util.ArrayList

/**
 * 描述:搜点页面View，处理UI展示逻辑
 */
interface ISimpleAddressView : IAddressView, IAiSearchAddressView {
    /**
     * 更改当前城市
     *
     * @param city
     */
    override fun setCurrentCity(city: RpcCity?) {}

    /**
     * 当前地点信息
     *
     * @param type
     * @param address
     */
    override fun setResultBack(type: Int, address: RpcPoi?) {}

    /** 属性开始  */
    override fun isFragmentDetached(): Boolean {
        // With this default, callers that check detachment before touching the UI treat any view
        // that doesn't override it as attached.
        return false
    }

    /** 搜点操作状态  */
    override fun setSearchOperationStatus(status: Int) {}

    /**
     * 城市列表页面相关业务
     */
    override fun showCityContent() {}

    override fun hideCityContent() {}

    /**
     *  toast提示
     */
    override fun showToast(message: String?) {
    }

    /**
     * Both toast overloads are empty by default, and overriding one does not route calls from the
     * other to it.
     */
    override fun showToast(message: String?, isLong: Boolean) {
    }

    /** 页面布局相关处理  */
    override fun loadContentView(bundle: Bundle?) {}

    override fun showContentView() {}

    override fun showProgressView() {}

    override fun setTipsLayoutViewShow(visable: Boolean) {}

    override fun showErrorView(visable: Boolean, errorMessage: String?) {}

    override fun showEmptyView() {}

    /**
     * 展示无结果页面
     *
     * @param searchId 搜索ID
     */
    override fun showNoSearchView(searchId: String?) {}

    /**
     * 添加或删除地图选址入口
     *
     * @param needAdd 是否需要添加地图选址
     */
    override fun addMapSelectEntrance(needAdd: Boolean) {}

    /**
     * 添加地址纠错功能入口
     *
     * @param needAdd  是否展示
     * @param searchId 搜索ID
     */
    override fun addWrongReportView(needAdd: Boolean, searchId: String?) {}

    /**
     *
     *
     * 常用地址
     */
    override fun showHasCommonAddressButError() {}

    /**
     * The common address methods, including the home and company updates and poiDelete, each
     * default to doing nothing, so list data sent to a view that doesn't override them is dropped.
     */
    override fun setCommonAddressViewShow(isShow: Boolean) {}

    /**
     * 更新常用地址
     *
     * @param commonAddressList 常用地址列表
     */
    override fun updateCommonAddress(commonAddressList: ArrayList<RpcPoi>?) {}

    /**
     * 更新 家 地址
     *
     * @param homeAddress
     */
    override fun updateHomeAddress(homeAddress: RpcCommonPoi?) {}

    /**
     * 更新 公司地址
     *
     * @param companyAddress
     */
    override fun updateCompanyAddress(companyAddress: RpcCommonPoi?) {}
    override fun poiDelete(address: RpcPoi?) {}

    /**
     * POI提示相关业务
     */
    override fun setSugTips(sugTip: TipsInfo?) {}

    override fun setSugTipsBar(sugTip: TipsBarInfo?, searchId: String?) {}

    /**
     * The redId argument is ignored here, so an implementation that shows text from resources has
     * to override this with a real lookup.
     */
    override fun getString(redId: Int): String {
        return ""
    }

    /**
     * The progress dialog methods, including the V2 variants, have separate empty defaults. A show
     * and its matching dismiss need to be overridden together to keep the dialog state consistent.
     */
    override fun showProgressDialog(cancelable: Boolean) {}

    override fun showProgressDialog(message: String?, cancelable: Boolean) {}

    override fun dismissProgressDialog() {}

    override fun showToastError(error: String?) {}

    override fun showToastErrorV2(error: String?) {}

    override fun showProgressDialogV2(message: String?, cancelable: Boolean) {}

    override fun dismissProgressDialogV2() {}

    /**
     * Login navigation is also empty by default, so a view that doesn't override it makes this
     * call a no-op.
     */
    override fun toLogin() {}
}
