/*
 * Runnable that $7 posts through runOnUiThread to show the long "comment failed, please retry
 * later" error toast. It uses the application context and the vertical offset the caller computed
 * from the root view height.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.ui.widge.UglyToast;

class BottomPopupWindowDialog$8 implements Runnable {
    public final BottomPopupWindowDialog dialog;
    public final int offset;

    public BottomPopupWindowDialog$8(BottomPopupWindowDialog dialog, int offset) {
        this.dialog = dialog;
        this.offset = offset;
    }

    @Override
    public final void run() {
        UglyToast.showLongError(this.dialog.activity.getApplicationContext(), "评论失败，请稍候重试", this.offset, true);
    }
}
