/*
 * Lists the calls a presenter can make on an address page: showing POI lists, tips, notices,
 * errors, city and common-address sections. It also reads back page state, such as the switch
 * position or the waypoint being edited. showContentView, re-declared from IView, is the one
 * member without a body. The query-style members return neutral values, so a page that overrides
 * none of them reads as attached, switch off, editing index 0, with no waypoints.
 */
package com.sdk.address.address.view;

import android.os.Bundle;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public abstract interface IAddressView extends IView {
    default void selectPosition(int index) {}                                 //定位到具体位置

    default void updatePoiAt(int index, RpcPoi rpcPoi) {}                     //指定位置poi发生刷新

    default void showSelectedPoi(RpcPoi rpcPoi) {}                            //显示选中的poi

    default void showCommonPoi(RpcCommonPoi rpcCommonPoi) {}                  //显示选中的常用地址

    default void showTips(TipsInfo tips) {}

    default void showMessage(String message) {}

    default void setRefreshing(boolean isRefreshing) {}

    default void showPoiList(boolean trackFlag, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> poiList) {} //显示poi列表

    default void showNotice(boolean isHighLight, String notice, boolean canClick) {}  //弹出通知

    default void removeCommonPoi(RpcCommonPoi rpcCommonPoi) {}                //从列表中删除指定的常用地址

    default void setDeleteMode(boolean isDeleteMode) {}                       //设置删除模式，可点击删除按钮

    default void clearList() {}                                               //清空当前列表

    default void setScrollEnabled(boolean scrollEnabled) {}

    /**
     * Abstract here, so every implementing page must supply it even if it leaves all the other
     * members alone.
     */
    @Override
    void showContentView();

    default void hideInputMethod() {}

    default void setListVisible(boolean visible) {}

    /*
     * The list page (AddressActivity) and the poi select pages (PoiSelectActivity, STPoiSelectFragment,
     * STReportPoiFragment, fastframe.BaseFragment) share this contract; every member has an empty default
     * so each page overrides only the parts it shows (as ISimpleAddressView does).
     */

    default void setCurrentCity(RpcCity city) {}

    default void setResultBack(int type, RpcPoi address) {}

    /**
     * Defaults to false, so a page that does not track fragment state is treated as attached.
     */
    default boolean isFragmentDetached() {
        return false;
    }

    default void setSearchOperationStatus(int status) {}

    default void showCityContent() {}

    default void hideCityContent() {}

    default void showToast(String message) {}

    /**
     * The one-argument showToast does not forward to this overload, so a page overriding only one
     * of them leaves the other doing nothing.
     */
    default void showToast(String message, boolean isLong) {}

    default void loadContentView(Bundle bundle) {}

    default void showProgressView() {}

    default void setTipsLayoutViewShow(boolean visable) {}

    default void showErrorView(boolean visable, String errorMessage) {}

    default void showNoSearchView(String searchId) {}

    default void addMapSelectEntrance(boolean needAdd) {}

    default void addWrongReportView(boolean needAdd, String searchId) {}

    default void showHasCommonAddressButError() {}

    default void setCommonAddressViewShow(boolean isShow) {}

    default void updateCommonAddress(ArrayList<RpcPoi> commonAddressList) {}

    default void updateHomeAddress(RpcCommonPoi homeAddress) {}

    default void updateCompanyAddress(RpcCommonPoi companyAddress) {}

    default void poiDelete(RpcPoi address) {}

    default void setSugTips(TipsInfo sugTip) {}

    default void setSugTipsBar(TipsBarInfo sugTip, String searchId) {}

    default void toLogin() {}

    /**
     * The two updateContentView overloads are independent: one takes a built list with its track
     * parameter, the other a whole RpcRecSug, and neither default calls the other.
     */
    default void updateContentView(boolean clear, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> poiList, String highlightText) {}

    default void updateContentView(boolean clear, RpcRecSug recSug, String highlightText) {}

    default void showBackupServerLayout(boolean show, boolean switchOn) {}

    default void setSearchRecordView(Boolean isShow) {}

    /**
     * Defaults to false, so pages without a backup-server switch report it as off.
     */
    default boolean isSwitchOn() {
        return false;
    }

    default void setBackupAddressSwitch(boolean on) {}

    default void notifyUpdateHomeOrCompanyAddress() {}

    default void onShowFeedback() {}

    default int getCurrPoiIndex() { return 0; }                               //正在编辑的途经点下标

    /**
     * Returns a new empty list on each call, so a caller that changes it does not affect later
     * calls.
     */
    default ArrayList<RpcPoi> getWayPointList() { return new ArrayList<>(); } //途经点列表
}
