package com.didi.address.collection.view;

import com.sdk.poibase.model.RpcPoi;

import com.didi.address.fastframe.IView;

import java.util.List;

/** What the favourites presenter asks of its page. */
public interface ICollectionView extends IView {
    boolean isActive();

    void showProgressView();

    void showCollectionErrorView(String message);

    void showNoCollectionView();

    void showContentView();

    void notifyItemChanged(int position);

    void deleteItem();

    void deleteItems();

    void updateCommonAddress(List<RpcPoi> commons);

    void setTitleBarRightBtnEnabled(boolean enabled);

    void editComplete();

    void editing();

    void updateCloudSyncButton(boolean isCanSync);

    void showErrorToast(int stringRes);

    void showCompleteToast(int stringRes);
}
