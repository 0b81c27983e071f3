/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, served by no registry here): the "not interested" dialog. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
