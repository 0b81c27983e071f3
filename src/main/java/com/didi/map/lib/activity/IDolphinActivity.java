package com.didi.map.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import com.sdk.poibase.model.RpcPoi;
import java.util.List;

/**
 * A page of the map's standalone activities.
 */
public interface IDolphinActivity {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getPageId();

    String getReferPageId();

    void onCreate(Bundle savedInstanceState);

    default void deleteItem() {
    }

    default void deleteItems() {
    }

    default void editComplete() {
    }

    default void editing() {
    }

    default void finish() {
    }

    default boolean isActive() {
        return false;
    }

    default Boolean  isReportOmega() {
        return null;
    }

    default void loadContentView(Bundle savedInstanceState) {
    }

    default void notifyItemChanged(int position) {
    }

    default void onDestroy() {
    }

    default void setTitleBarRightBtnEnabled(boolean enabled) {
    }

    default void showCollectionErrorView(String message) {
    }

    default void showCompleteToast(int stringRes) {
    }

    default void showContentView() {
    }

    default void showErrorToast(int stringRes) {
    }

    default void showNoCollectionView() {
    }

    default void showProgressView() {
    }

    default void updateCloudSyncButton(boolean isCanSync) {
    }

    default void updateCommonAddress(List<RpcPoi> commons) {
    }
}
