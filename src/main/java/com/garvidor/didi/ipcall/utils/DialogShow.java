/*
 * Shows a generic intercept dialog with up to two buttons and routes their clicks to a
 * BtClickCallback. showInterceptDialog builds an NInterceptPageInfo that gives the primary button
 * type 1 and the secondary button type 2, then passes it to InterceptVerifyHelper.verify. verify
 * turns type-1 clicks into onConfirm and type-2 clicks into onCancel, and these are forwarded as
 * onPrimaryClick and onSecondaryClick.
 */
package com.garvidor.didi.ipcall.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.garvidor.didi.ipcall.nmodel.NBaseResponse;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;

/*
* 通用拦截弹窗
*/
public class DialogShow {

    public static void showInterceptDialog(
            FragmentActivity activity,
            String title,
            String primaryButton,
            String secondaryButton,
            final BtClickCallback callback
    ) {
        NInterceptPageInfo.Builder builder = new NInterceptPageInfo.Builder()
                .title(title)
                .showHeader(0); // icon 暂不展示
        //若为空，则不显示
        if (!TextUtils.isEmpty(primaryButton)) {
            builder.addButton(
                    new NInterceptPageInfo.InterceptPageButton.Builder()
                            .text(primaryButton).type(1).highlight(true)
                            .build());
        }
        if (!TextUtils.isEmpty(secondaryButton)) {
            builder.addButton(
                    new NInterceptPageInfo.InterceptPageButton.Builder()
                            .text(secondaryButton).type(2).highlight(false)
                            .build());
        }
        // No order id is passed. When verify cannot show the dialog (context not a
        // FragmentActivity, activity finishing or destroyed), it calls onCancel at once, so the
        // callback gets onSecondaryClick with no click.
        InterceptVerifyHelper.getInstance().verify(activity, null, builder.build(), new InterceptVerifyHelper.InterceptVerifyRequestCallback() {
            @Override
            public void onConfirm(String orderId, NBaseResponse response, String extData) {
                if (callback == null) return;
                callback.onPrimaryClick();
            }

            @Override
            public void onCancel(String orderId, NBaseResponse response, String extData) {
                if (callback == null) return;
                callback.onSecondaryClick();
            }
        });
    }

    /**
     * Both methods default to no-ops, so a caller overrides only the button it handles.
     */
    public abstract static class BtClickCallback {

        /**
         * 第一个按钮
         */
        public void onPrimaryClick() {
        }

        /**
         * 第二个按钮
         */
        public void onSecondaryClick() {
        }
    }
}
