/*
 * Runs on the UI thread after the route dialog is shown and gives the top image and the content
 * text the same bottom margin, so the spare height is shared out. The spare height is the
 * requested dialog height minus the window's current height without those two margins. It reads
 * and writes the layout params and the margin cap that the dialog set up in onCreate.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view;

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

class SyncMultiRouteSelectDialog$2 implements Runnable {
    public final SyncMultiRouteSelectDialog dialog;
    public final int dialogHeight;

    public SyncMultiRouteSelectDialog$2(SyncMultiRouteSelectDialog dialog, int dialogHeight) {
        this.dialog = dialog;
        this.dialogHeight = dialogHeight;
    }

    @Override
    public final void run() {
        SyncMultiRouteSelectDialog dialog = this.dialog;
        int dialogHeight = this.dialogHeight;
        // Subtracting the two current bottom margins gives the content height without them, so a
        // later run does not count margins set by an earlier one.
        int componentHeight = dialog.window.getDecorView().getHeight()
                - dialog.imageLayoutParams.bottomMargin
                - dialog.contentLayoutParams.bottomMargin;

        // Half of the spare height goes to each margin: dialogHeight 600, decor height 440 and
        // margins 20 and 20 give 400 for the content and 100 for each margin.
        int margin = (dialogHeight - componentHeight) / 2;

        SyncTripTraceLog.i("SyncMultiRouteSelectDialog-mSyncV2CommonCallBack.refreshView--+dialogHeight=" +
                dialogHeight + "--margin=" + margin);

        //小于0时，直接不改图片与文字的margin
        if (margin < 0) {
            return;
        }

        // The cap keeps a tall requested height from pushing the views far apart; in the example
        // above, 100 px becomes maxMargin if that is smaller.
        if (margin > dialog.maxMargin) {
            margin = dialog.maxMargin;
        }

        //设置图片的margin
        dialog.imageLayoutParams.setMargins(dialog.imageLayoutParams.leftMargin, dialog.imageLayoutParams.topMargin
                , dialog.imageLayoutParams.rightMargin, margin);
        // Changing the params object alone does not relayout the view, so it is set again.
        dialog.topImageView.setLayoutParams(dialog.imageLayoutParams);

        //设置文字的margin
        dialog.contentLayoutParams.setMargins(dialog.contentLayoutParams.leftMargin, dialog.contentLayoutParams.topMargin
                , dialog.contentLayoutParams.rightMargin, margin);
        dialog.contentTextView.setLayoutParams(dialog.contentLayoutParams);
    }
}
