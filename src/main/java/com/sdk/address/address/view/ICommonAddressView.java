/*
 * View contract through which CommonAddressActivity receives the common-address list to draw.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public abstract interface ICommonAddressView extends IView {
    void showCommonAddresses(ArrayList<RpcCommonPoi> commonPois);   //显示常用地址
}
