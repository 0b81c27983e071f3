package com.sdk.address.address.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * View contract for the address page. Indexes refer to positions in the list shown by showPoiList.
 */
public abstract interface IAddressView extends IView {
    void selectPosition(int index);                                 //定位到具体位置

    void updatePoiAt(int index, RpcPoi rpcPoi);                     //指定位置poi发生刷新

    void showSelectedPoi(RpcPoi rpcPoi);                            //显示选中的poi

    void showCommonPoi(RpcCommonPoi rpcCommonPoi);                  //显示选中的常用地址

    void showTips(TipsInfo tips);

    void showMessage(String message);

    void setRefreshing(boolean isRefreshing);

    /**
     * Takes the same trackFlag, trackParameter and list types that AddressAdapter.setData stores.
     */
    void showPoiList(boolean trackFlag, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> poiList); //显示poi列表

    void showNotice(boolean isHighLight, String notice, boolean canClick);  //弹出通知

    void removeCommonPoi(RpcCommonPoi rpcCommonPoi);                //从列表中删除指定的常用地址

    /**
     * In delete mode the delete buttons can be clicked.
     */
    void setDeleteMode(boolean isDeleteMode);                       //设置删除模式，可点击删除按钮

    void clearList();                                               //清空当前列表

    void setScrollEnabled(boolean scrollEnabled);

    @Override
    void showContentView();

    void hideInputMethod();

    void setListVisible(boolean visible);
}
