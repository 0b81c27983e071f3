/*
 * Adapts the RPC result of an item-status update to the fragment's setItemStatus callback. On
 * success the BaseObject is handed on unchanged. On failure the fragment is reached through the
 * callback's fragment field, its loading dialog is closed if shown, and a short toast asks the
 * user to tap again.
 */
package com.zenvinia.sdk.sidebar.setup.store;

import androidx.fragment.app.Fragment;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment;
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment$setItemStatus$1;

import java.io.IOException;

class SetupStore$3 implements RpcService.Callback<BaseObject> {

    public final NotificationSettingFragment$setItemStatus$1 callback;

    public SetupStore$3(NotificationSettingFragment$setItemStatus$1 notificationSettingFragment$setItemStatus$1) {
        this.callback = notificationSettingFragment$setItemStatus$1;
    }

    @Override
    public final void onSuccess(BaseObject baseObject) {
        this.callback.onSuccess(baseObject);
    }

    @Override
    public final void onFailure(IOException iOException) {
        // The fragment is read from the callback, so failure handling acts on the same screen that
        // started the request.
        NotificationSettingFragment notificationSettingFragment = this.callback.fragment;
        Fragment fragment = notificationSettingFragment.loadingDialog;
        // Dismisses only while the dialog is attached; dismissAllowingStateLoss lets this run even
        // after the host has saved its state.
        if (fragment != null && fragment.isAdded() && notificationSettingFragment.loadingDialog != null) {
            notificationSettingFragment.loadingDialog.dismissAllowingStateLoss();
        }
        ToastHelper.showShortInfo(notificationSettingFragment.getContext(), "遇到点小问题，再点一下试试～");
    }
}
